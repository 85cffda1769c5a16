package com.jalsavex.asadullah.amradiohd.Band2;

import android.content.Intent;
import android.view.View;

import com.jalsavex.asadullah.amradiohd.R;

class ResumePlaybackClickListener implements View.OnClickListener {
    /**
     * Kept only to reach the activity and its player and button through the play listener.
     */
    final PlayClickListener playListener;

    ResumePlaybackClickListener(PlayClickListener playListener) {
        this.playListener = playListener;
    }

    @Override
    public void onClick(View v) {
        // Restarting the activity stops playback.
        if (this.playListener.radio.player != null) {
            this.playListener.radio.playButton.setImageResource(R.drawable.stop);
            Intent intent = this.playListener.radio.getIntent();
            this.playListener.radio.finish();
            this.playListener.radio.overridePendingTransition(0, 0);
            this.playListener.radio.startActivity(intent);
            this.playListener.radio.overridePendingTransition(0, 0);
        }
    }
}
