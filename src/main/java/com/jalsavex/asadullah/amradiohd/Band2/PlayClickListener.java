package com.jalsavex.asadullah.amradiohd.Band2;

import android.view.View;

import com.jalsavex.asadullah.amradiohd.R;

import d.a.b.a.f0.h;

/**
 * The first press hands mediaSource to the player and then swaps in RestartClickListener, so this
 * handler runs only once per screen.
 */
class PlayClickListener
implements View.OnClickListener {
    final bigfm activity;
    final h mediaSource;

    PlayClickListener(bigfm activity, h mediaSource) {
        this.activity = activity;
        this.mediaSource = mediaSource;
    }

    @Override
    public void onClick(View view) {
        this.activity.player.d(this.mediaSource);
        this.activity.player.e(true);
        this.activity.playButton.setImageResource(R.drawable.stop);
        this.activity.playButton.setOnClickListener(new RestartClickListener(this));
    }
}
