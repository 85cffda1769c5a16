package com.jalsavex.asadullah.amradiohd.Band2;

import android.view.View;

import com.jalsavex.asadullah.amradiohd.R;

class PlayClickListener
implements View.OnClickListener {
    final radioglobofm radioGlobo;

    PlayClickListener(radioglobofm activity) {
        this.radioGlobo = activity;
    }

    public void onClick(View view) {
        this.radioGlobo.player.d(this.radioGlobo.mediaSource);
        this.radioGlobo.player.e(true);
        this.radioGlobo.playButton.setImageResource(R.drawable.stop);
        // Later taps go to the restart handler and do not set the media source again.
        this.radioGlobo.playButton.setOnClickListener(new RestartPlaybackClickListener(this));
    }
}
