package com.jalsavex.asadullah.amradiohd.Band1;

import com.jalsavex.asadullah.amradiohd.R;

class PlayClickListener implements android.view.View.OnClickListener
{

	final radiokashmir990 outer1;

	PlayClickListener( final radiokashmir990 outer ){ outer1 = outer; }

	public void onClick( android.view.View view )
	{
		outer1.exoPlayer.d( outer1.mediaSource);
		outer1.exoPlayer.e( true );
		outer1.playButton.setImageResource( R.drawable.stop );
		// Replacing itself means later clicks restart the activity and never call d twice.
		outer1.playButton.setOnClickListener( new RestartClickListener( this ) );
	}

}
