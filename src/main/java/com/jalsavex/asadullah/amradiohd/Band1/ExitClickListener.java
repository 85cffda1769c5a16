package com.jalsavex.asadullah.amradiohd.Band1;

class ExitClickListener implements android.view.View.OnClickListener
{

	final radiokashmir990 outer1;

	ExitClickListener( final radiokashmir990 outer ){ outer1 = outer; }

	public void onClick( android.view.View view )
	{
		outer1.stopNotificationService();
		outer1.moveTaskToBack( true );
		outer1.finish();
		// The notification service is stopped first, then System.exit(0) ends the whole process.
		System.exit( 0 );
	}

}
