package com.jalsavex.asadullah.amradiohd.Sports;

import android.view.View;

import com.jalsavex.asadullah.amradiohd.R;

/**
 * First tap hands the activity's mediaSource to its player and shows the stop icon. It then swaps
 * itself for a StopClickListener, so later taps go there.
 */
class PlayClickListener implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        activity.player.d(activity.mediaSource);
        activity.player.e(true);
        activity.playButton.setImageResource(R.drawable.stop);
        activity.playButton.setOnClickListener(new StopClickListener(this));
    }

    PlayClickListener(espn_sportsradio sportsActivity)
    {
        activity = sportsActivity;
    }

    final espn_sportsradio activity;
}
