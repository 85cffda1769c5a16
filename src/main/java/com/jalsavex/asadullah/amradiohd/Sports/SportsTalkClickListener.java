package com.jalsavex.asadullah.amradiohd.Sports;

import android.content.Intent;
import android.view.View;

/**
 * Opens sportstalk2 and finishes the owning espn_sportsradio screen, so back does not return to
 * it.
 */
class SportsTalkClickListener implements android.view.View.OnClickListener
{
    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(activity, sportstalk2.class);
        activity.startActivity(intent);
        activity.finish();
    }

    SportsTalkClickListener(espn_sportsradio sportsActivity)
    {
        activity = sportsActivity;
    }

    final espn_sportsradio activity;
}
