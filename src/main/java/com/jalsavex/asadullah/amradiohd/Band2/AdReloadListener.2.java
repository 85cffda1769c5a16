package com.jalsavex.asadullah.amradiohd.Band2;

import com.google.android.gms.ads.AdListener;

/**
 * Ad listener that asks the activity for a new interstitial each time y() fires.
 */
class AdReloadListener
extends AdListener {
    final radioglobofm radioGlobo;

    AdReloadListener(radioglobofm activity) {
        this.radioGlobo = activity;
    }

    @Override
    public void y() {
        this.radioGlobo.loadInterstitialAd();
    }
}
