package com.jalsavex.asadullah.amradiohd.Band1;

/**
 * Forwards the ad listener's y callback to the activity's loadAd, so another ad is requested.
 */
class AdReloadListener extends com.google.android.gms.ads.AdListener
{

	final radiokashmir990 outer1;

	AdReloadListener( final radiokashmir990 outer ){ outer1 = outer; }

	@Override
	public void y() { outer1.loadAd(); }

}
