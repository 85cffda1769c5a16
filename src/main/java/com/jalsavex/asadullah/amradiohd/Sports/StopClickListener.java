package com.jalsavex.asadullah.amradiohd.Sports;

import android.content.Intent;
import android.view.View;

import com.jalsavex.asadullah.amradiohd.R;

 class StopClickListener implements android.view.View.OnClickListener
{

    // restarts the activity to stop playback
    @Override
    public void onClick(View view)
    {
        // Does nothing while the player field is null.
        if(playClickListener.activity.player != null)
        {
            playClickListener.activity.playButton.setImageResource(R.drawable.stop);
            Intent intent = playClickListener.activity.getIntent();
            playClickListener.activity.finish();
            // Zero animations on both sides of the restart hide the finish and relaunch.
            playClickListener.activity.overridePendingTransition(0, 0);
            playClickListener.activity.startActivity(intent);
            playClickListener.activity.overridePendingTransition(0, 0);
        }
    }

     /**
      * Keeps the PlayClickListener only to reach its activity and that activity's player and
      * button.
      */
     StopClickListener(PlayClickListener playClickListener1)
    {
        super();
        playClickListener = playClickListener1;
    }

    final PlayClickListener playClickListener;
}
