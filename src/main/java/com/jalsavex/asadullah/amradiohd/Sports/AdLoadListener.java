package com.jalsavex.asadullah.amradiohd.Sports;

import com.google.android.gms.ads.AdListener;

/**
 * Each y() callback asks the given espn_sportsradio to load another interstitial.
 */
class AdLoadListener extends AdListener
{

   AdLoadListener(espn_sportsradio sportsActivity)
    {
        super();
        activity = sportsActivity;
    }

    @Override
    public void y()
    {
        activity.loadInterstitialAd();
    }

    final espn_sportsradio activity;


}
