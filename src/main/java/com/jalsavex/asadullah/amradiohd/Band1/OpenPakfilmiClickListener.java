package com.jalsavex.asadullah.amradiohd.Band1;

class OpenPakfilmiClickListener implements android.view.View.OnClickListener
{

	final radiokashmir990 outer1;

	OpenPakfilmiClickListener( final radiokashmir990 outer ){ outer1 = outer; }

	public void onClick( final android.view.View view )
	{
		android.content.Intent exit = new android.content.Intent( outer1, pakfilmi.class );
		outer1.startActivity( exit );
		// Finishing after the start means Back from pakfilmi does not return to this screen.
		outer1.finish();
	}

}
