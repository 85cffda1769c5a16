package com.jalsavex.asadullah.amradiohd.Band1;

import android.content.Intent;
import android.view.View;

import com.jalsavex.asadullah.amradiohd.R;

class RestartPlaybackClickListener implements View.OnClickListener {
    final PlayClickListener playClickListener;

    RestartPlaybackClickListener(PlayClickListener playClickListener) {
        this.playClickListener = playClickListener;
    }

    /**
     * Reaches the screen through the PlayClickListener that created it. A tap relaunches the
     * screen from its own intent with transitions turned off, so the player is rebuilt from
     * scratch.
     */
    @Override
    public void onClick(View v) {
        if (this.playClickListener.outer.player != null) {
            this.playClickListener.outer.playButton.setImageResource(R.drawable.stop);
            Intent intent = this.playClickListener.outer.getIntent();
            this.playClickListener.outer.finish();
            this.playClickListener.outer.overridePendingTransition(0, 0);
            this.playClickListener.outer.startActivity(intent);
            this.playClickListener.outer.overridePendingTransition(0, 0);
        }
    }
}
