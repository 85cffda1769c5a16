package com.jalsavex.asadullah.amradiohd.Band2;

import com.google.android.gms.ads.AdListener;

/**
 * Calls fmgold.loadInterstitialAd each time y() fires, so requests keep following.
 */
class AdLoadedListener extends AdListener {

    final fmgold activity;

    AdLoadedListener(fmgold activity) {
        this.activity = activity;
    }

    @Override
    public void y() {
        activity.loadInterstitialAd();
    }
}
