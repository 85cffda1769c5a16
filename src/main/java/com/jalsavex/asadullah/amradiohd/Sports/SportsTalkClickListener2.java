package com.jalsavex.asadullah.amradiohd.Sports;

import android.content.Intent;
import android.view.View;

/**
 * Same action as SportsTalkClickListener: starts sportstalk2, then finishes the owning
 * espn_sportsradio activity.
 */
class SportsTalkClickListener2 implements android.view.View.OnClickListener
{
    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(activity, sportstalk2.class);
        activity.startActivity(intent);
        activity.finish();
    }

    SportsTalkClickListener2(espn_sportsradio sportsActivity)
    {
        activity = sportsActivity;
    }

    final espn_sportsradio activity;
}
