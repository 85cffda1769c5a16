package com.jalsavex.asadullah.amradiohd.Band2;

import com.google.android.gms.ads.AdListener;

/**
 * Each call to y asks the activity to load another ad.
 */
class AdReloadListener extends AdListener {
    final fmradiododgeville radio;

    AdReloadListener(fmradiododgeville radio) {
        this.radio = radio;
    }

    @Override
    public void y() {
        this.radio.loadAd();
    }
}
