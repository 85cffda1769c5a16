package com.jalsavex.asadullah.amradiohd.Band1;

import android.view.View;

import com.jalsavex.asadullah.amradiohd.R;

/**
 * Runs only on the first tap. Afterwards the button is handed to RestartClickListener, so later
 * taps restart the screen instead.
 */
class PlayClickListener implements View.OnClickListener {
    final radiotehran owner;

    PlayClickListener(radiotehran owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.player.d(owner.mediaSource);
        owner.player.e(true);
        owner.playButton.setImageResource(R.drawable.stop);
        owner.playButton.setOnClickListener(new RestartClickListener(this));
    }
}
