package com.jalsavex.asadullah.amradiohd.Band1;

import com.google.android.gms.ads.AdListener;

/**
 * Reloads the owner's interstitial each time y() fires.
 */
class RefreshAdListener extends AdListener {
    final radiotehran owner;

    RefreshAdListener(radiotehran owner) {
        this.owner = owner;
    }

    @Override
    public void y() {
        owner.loadInterstitialAd();
    }
}
