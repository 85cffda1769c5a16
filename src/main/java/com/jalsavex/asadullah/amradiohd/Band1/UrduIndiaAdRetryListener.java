package com.jalsavex.asadullah.amradiohd.Band1;

import com.google.android.gms.ads.AdListener;

/**
 * Ad listener for airurduindia that requests a new interstitial whenever y() fires.
 */
class UrduIndiaAdRetryListener extends AdListener {
    final airurduindia activity;

    UrduIndiaAdRetryListener(airurduindia activity) {
        this.activity = activity;
    }

    @Override
    public void y() {
        this.activity.loadAd();
    }
}
