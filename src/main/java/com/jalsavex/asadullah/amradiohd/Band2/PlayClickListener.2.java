package com.jalsavex.asadullah.amradiohd.Band2;

import android.view.View;

import com.jalsavex.asadullah.amradiohd.R;

/**
 * First tap hands mediaSource to the player and starts it. It then swaps itself out, so later taps
 * restart fmgold.
 */
class PlayClickListener implements View.OnClickListener {

    final fmgold activity;

    PlayClickListener(fmgold activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.player.d(activity.mediaSource);
        activity.player.e(true);
        activity.playButton.setImageResource(R.drawable.stop);

        activity.playButton.setOnClickListener(new RestartPlayClickListener(this));
    }
}
