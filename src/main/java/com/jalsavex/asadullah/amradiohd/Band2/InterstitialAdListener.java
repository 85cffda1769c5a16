package com.jalsavex.asadullah.amradiohd.Band2;

import com.google.android.gms.ads.AdListener;

/**
 * Each y() callback starts the next interstitial load on the bigfm screen.
 */
class InterstitialAdListener
extends AdListener {
    final bigfm activity;

    InterstitialAdListener(bigfm activity) {
        this.activity = activity;
    }

    @Override
    public void y() {
        this.activity.loadInterstitialAd();
    }
}
