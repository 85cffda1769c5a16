package com.jalsavex.asadullah.amradiohd.Band2;

import android.content.Intent;
import android.view.View;

import com.jalsavex.asadullah.amradiohd.R;

/**
 * PlayClickListener installs this after the first press. It relaunches the activity's own intent
 * with animations suppressed, so a new screen and player replace the current one.
 */
class RestartClickListener
implements View.OnClickListener {
    final PlayClickListener playListener;

    RestartClickListener(PlayClickListener playClickListener) {
        this.playListener = playClickListener;
    }

    @Override
    public void onClick(View view) {
        if (this.playListener.activity.player != null) {
            this.playListener.activity.playButton.setImageResource(R.drawable.stop);
            Intent intent = this.playListener.activity.getIntent();
            this.playListener.activity.finish();
            this.playListener.activity.overridePendingTransition(0, 0);
            this.playListener.activity.startActivity(intent);
            this.playListener.activity.overridePendingTransition(0, 0);
        }
    }
}
