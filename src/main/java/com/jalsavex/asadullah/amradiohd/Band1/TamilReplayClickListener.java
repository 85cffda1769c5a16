package com.jalsavex.asadullah.amradiohd.Band1;

import android.content.Intent;
import android.view.View;

import com.jalsavex.asadullah.amradiohd.R;

/**
 * Later taps restart airtamil from its own launching intent rather than pausing. Zero transitions
 * on both sides hide the finish and relaunch, and the new instance builds fresh player state.
 */
class TamilReplayClickListener implements View.OnClickListener {
    final TamilPlayClickListener playListener;

    TamilReplayClickListener(TamilPlayClickListener playListener) {
        this.playListener = playListener;
    }

    @Override
    public void onClick(View view) {
        if (this.playListener.activity.mediaPlayer != null) {
            this.playListener.activity.playButton.setImageResource(R.drawable.stop);
            Intent intent = this.playListener.activity.getIntent();
            this.playListener.activity.finish();
            this.playListener.activity.overridePendingTransition(0, 0);
            this.playListener.activity.startActivity(intent);
            this.playListener.activity.overridePendingTransition(0, 0);
        }
    }
}
