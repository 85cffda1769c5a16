package com.jalsavex.asadullah.amradiohd.Band1;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Requests a new interstitial on vividhbharti's existing InterstitialAd each time y fires.
 */
class AdReloadListener extends AdListener {
    final vividhbharti outer;

    AdReloadListener(vividhbharti vividhbharti) {
        this.outer = vividhbharti;
    }

    @Override
    public void y() {
        this.outer.interstitialAd.c(new AdRequest.Builder().d());
    }
}
