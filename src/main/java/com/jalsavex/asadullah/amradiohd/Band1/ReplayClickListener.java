package com.jalsavex.asadullah.amradiohd.Band1;

import android.content.Intent;
import android.view.View;

import com.jalsavex.asadullah.amradiohd.R;

/**
 * Installed by PlayClickListener after the first tap. Later taps restart the activity with its own
 * intent and no transition animation.
 */
class ReplayClickListener implements View.OnClickListener {
    final PlayClickListener playClickListener;
    ReplayClickListener(PlayClickListener playClickListener) {
        this.playClickListener = playClickListener;
    }
    public void onClick(View v) {
        // Does not restart if the activity has no player.
        if (playClickListener.outerActivity.player != null) {
            playClickListener.outerActivity.playButton.setImageResource(R.drawable.stop);
            Intent intent = playClickListener.outerActivity.getIntent();
            playClickListener.outerActivity.finish();
            playClickListener.outerActivity.overridePendingTransition(0, 0);
            playClickListener.outerActivity.startActivity(intent);
            playClickListener.outerActivity.overridePendingTransition(0, 0);
        }
    }
}
