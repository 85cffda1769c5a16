package com.jalsavex.asadullah.amradiohd.Band1;

import android.view.View;

import com.jalsavex.asadullah.amradiohd.R;

class PlayClickListener implements View.OnClickListener {
    final vividhbharti outer;

    PlayClickListener(vividhbharti vividhbharti) {
        this.outer = vividhbharti;
    }

    /**
     * The first tap loads the source and starts it. The listener is then swapped for
     * RestartPlaybackClickListener, so it runs once per screen.
     */
    @Override
    public void onClick(View v) {
        this.outer.player.d(this.outer.mediaSource);
        this.outer.player.e(true);
        this.outer.playButton.setImageResource(R.drawable.stop);
        this.outer.playButton.setOnClickListener(new RestartPlaybackClickListener(this));
    }
}
