package com.jalsavex.asadullah.amradiohd.Band1;

import com.jalsavex.asadullah.amradiohd.R;

/**
 * PlayClickListener installs this as the second handler. It relaunches the current activity
 * instead of passing the media source again.
 */
class RestartClickListener implements android.view.View.OnClickListener
{

	final PlayClickListener patron;

	RestartClickListener( final PlayClickListener patron ){ this.patron = patron; }

	public void onClick( final android.view.View view )
	{
		if( patron.outer1.exoPlayer != null )
		{
			patron.outer1.playButton.setImageResource(R.drawable.stop);
			android.content.Intent refresh = patron.outer1.getIntent();
			patron.outer1.finish();
			// Passing 0, 0 after both finish and startActivity suppresses the transition
			// animations.
			patron.outer1.overridePendingTransition(0, 0);
			patron.outer1.startActivity(refresh);
			patron.outer1.overridePendingTransition(0, 0);
		}
	}

}
