package com.jalsavex.asadullah.amradiohd.Band1;

import android.content.Intent;
import android.view.View;

import com.jalsavex.asadullah.amradiohd.R;

/**
 * Relaunches owner with its own intent. The zero transitions around startActivity hide the swap.
 */
class RestartClickListener implements View.OnClickListener {
    final PlayClickListener playListener;

    RestartClickListener(PlayClickListener playListener) {
        this.playListener = playListener;
    }

    @Override
    public void onClick(View v) {
        // While owner.player is null, a tap does nothing and the screen stays as it is.
        if (playListener.owner.player != null) {
            playListener.owner.playButton.setImageResource(R.drawable.stop);
            Intent restartIntent = playListener.owner.getIntent();
            playListener.owner.finish();
            playListener.owner.overridePendingTransition(0, 0);
            playListener.owner.startActivity(restartIntent);
            playListener.owner.overridePendingTransition(0, 0);
        }
    }
}
