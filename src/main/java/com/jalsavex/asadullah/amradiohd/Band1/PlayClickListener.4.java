package com.jalsavex.asadullah.amradiohd.Band1;

import android.view.View;

import com.jalsavex.asadullah.amradiohd.R;

/**
 * First-tap handler: it hands mediaSource to the player, shows the stop icon, then passes the
 * button to ReplayClickListener.
 */
class PlayClickListener implements View.OnClickListener {
    final airpunjabi outerActivity;

    PlayClickListener(airpunjabi airpunjabi) {
        this.outerActivity = airpunjabi;
    }

    public void onClick(View v) {
        outerActivity.player.d(outerActivity.mediaSource);
        outerActivity.player.e(true);
        outerActivity.playButton.setImageResource(R.drawable.stop);
        outerActivity.playButton.setOnClickListener(new ReplayClickListener(this));
    }
}
