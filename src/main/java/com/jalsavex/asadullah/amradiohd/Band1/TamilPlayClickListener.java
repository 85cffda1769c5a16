package com.jalsavex.asadullah.amradiohd.Band1;

import android.view.View;

import com.jalsavex.asadullah.amradiohd.R;

/**
 * First tap starts airtamil's mediaSource, then replaces itself, so every later tap goes to
 * TamilReplayClickListener instead.
 */
class TamilPlayClickListener implements View.OnClickListener {
    final airtamil activity;

    TamilPlayClickListener(airtamil activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.mediaPlayer.d(this.activity.mediaSource);
        this.activity.mediaPlayer.e(true);
        this.activity.playButton.setImageResource(R.drawable.stop);
        this.activity.playButton.setOnClickListener(new TamilReplayClickListener(this));
    }
}
