package com.jalsavex.asadullah.amradiohd.Band1;

import com.google.android.gms.ads.AdListener;

/**
 * Ad listener for airtamil that requests a new interstitial whenever y() fires.
 */
class TamilAdRetryListener extends AdListener {
    final airtamil activity;

    TamilAdRetryListener(airtamil activity) {
        this.activity = activity;
    }

    @Override
    public void y() {
        this.activity.loadAd();
    }
}
