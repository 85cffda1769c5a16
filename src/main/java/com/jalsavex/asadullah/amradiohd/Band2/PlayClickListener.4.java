package com.jalsavex.asadullah.amradiohd.Band2;

import android.content.Intent;
import android.view.View;

import com.jalsavex.asadullah.amradiohd.R;

/**
 * The first click prepares and starts outer's stream, then swaps in a second listener. That
 * listener stops playback by finishing outer and relaunching it from its own intent, with
 * transitions disabled.
 */
class PlayClickListener implements View.OnClickListener {


    final fmrainbow outer;
    PlayClickListener(fmrainbow aThis) {
        outer = aThis;
    }


    @Override
    public void onClick(View v) {
        outer.player.d(outer.mediaSource);
        outer.player.e(true);
        outer.playButton.setImageResource(R.drawable.stop);
        outer.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (outer.player != null) {
                    // Invoke stop button logic here
                    outer.playButton.setImageResource(R.drawable.stop);
                    Intent intent = outer.getIntent();
                    outer.finish();
                    outer.overridePendingTransition(0, 0);
                    outer.startActivity(intent);
                    outer.overridePendingTransition(0, 0);
                }
            }
        });


    }
}
