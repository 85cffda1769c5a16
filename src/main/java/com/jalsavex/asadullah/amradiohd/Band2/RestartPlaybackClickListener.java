package com.jalsavex.asadullah.amradiohd.Band2;

import android.content.Intent;
import android.view.View;

import com.jalsavex.asadullah.amradiohd.R;

/**
 * Bound to the play button once playback has started, so a later tap relaunches the screen.
 */
class RestartPlaybackClickListener
implements View.OnClickListener {
    final PlayClickListener playListener;

    RestartPlaybackClickListener(PlayClickListener playClickListener) {
        this.playListener = playClickListener;
    }

    public void onClick(View view) {
        if (this.playListener.radioGlobo.player != null) {
            // Restart the activity without animation to reset playback
            this.playListener.radioGlobo.playButton.setImageResource(R.drawable.stop);
            // Reusing the current intent gives the relaunched screen the same extras.
            Intent intent = this.playListener.radioGlobo.getIntent();
            this.playListener.radioGlobo.finish();
            // Zero transitions on both sides hide the close and open animations.
            this.playListener.radioGlobo.overridePendingTransition(0, 0);
            this.playListener.radioGlobo.startActivity(intent);
            this.playListener.radioGlobo.overridePendingTransition(0, 0);
        }
    }
}
