package com.jalsavex.asadullah.amradiohd.Band1;

import com.google.android.gms.ads.AdListener;

/**
 * Ad listener that asks airpunjabi for a new interstitial whenever y() fires.
 */
class ReloadAdListener extends AdListener {
    final airpunjabi outerActivity;
    ReloadAdListener(airpunjabi airpunjabi) {
        this.outerActivity= airpunjabi;
    }

    public void y() {
        outerActivity.requestInterstitialAd();
    }
}
