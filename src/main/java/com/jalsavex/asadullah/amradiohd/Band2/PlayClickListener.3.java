package com.jalsavex.asadullah.amradiohd.Band2;

import android.view.View;

import com.jalsavex.asadullah.amradiohd.R;

import d.a.b.a.f0.h;

/**
 * The same mediaSource is handed over on each press. After the first press this listener replaces
 * itself, so player.d runs once per screen.
 */
class PlayClickListener implements View.OnClickListener {
    final fmradiododgeville radio;
    final h mediaSource;

    PlayClickListener(fmradiododgeville radio, h mediaSource) {
        this.radio = radio;
        this.mediaSource = mediaSource;
    }

    @Override
    public void onClick(View v) {
        this.radio.player.d(this.mediaSource);
        this.radio.player.e(true);
        this.radio.playButton.setImageResource(R.drawable.stop);
        this.radio.playButton.setOnClickListener(new ResumePlaybackClickListener(this));
    }
}
