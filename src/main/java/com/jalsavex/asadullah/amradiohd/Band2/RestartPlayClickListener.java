package com.jalsavex.asadullah.amradiohd.Band2;

import android.content.Intent;
import android.view.View;

import com.jalsavex.asadullah.amradiohd.R;

/**
 * Reaches the activity through the PlayClickListener it replaced. The null check on player guards
 * every restart tap.
 */
class RestartPlayClickListener implements View.OnClickListener {

    final PlayClickListener playClickListener;

    RestartPlayClickListener(PlayClickListener playClickListener) {
        this.playClickListener = playClickListener;
    }

    @Override
    public void onClick(View view) {
        if (playClickListener.activity.player != null) {
            playClickListener.activity.playButton.setImageResource(R.drawable.stop);

            // Restarting with fmgold's own intent reopens the same station.
            // overridePendingTransition(0, 0) after both finish and start suppresses both
            // transition animations.
            Intent intent = playClickListener.activity.getIntent();
            playClickListener.activity.finish();

            playClickListener.activity.overridePendingTransition(0, 0);
            playClickListener.activity.startActivity(intent);
            playClickListener.activity.overridePendingTransition(0, 0);
        }
    }
}
