package com.jalsavex.asadullah.amradiohd.Band2;

import com.google.android.gms.ads.AdListener;

/**
 * Reloads the outer screen's interstitial each time y() fires.
 */
class InterstitialReloadListener extends AdListener {


    final fmrainbow outer;
    InterstitialReloadListener(fmrainbow aThis) {
        outer = aThis;
    }

    @Override
    public void y() {
        outer.loadInterstitialAd();
    }


}
