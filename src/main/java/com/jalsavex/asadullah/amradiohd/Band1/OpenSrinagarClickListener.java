package com.jalsavex.asadullah.amradiohd.Band1;

class OpenSrinagarClickListener implements android.view.View.OnClickListener
{

	final radiokashmir990 outer1;

	OpenSrinagarClickListener( final radiokashmir990 outer ){ outer1 = outer; }

	public void onClick( final android.view.View view )
	{
		android.content.Intent rad = new android.content.Intent(outer1, radiosrinagar.class );
		outer1.startActivity( rad );
		// Finishing after the start means Back from radiosrinagar does not return to this screen.
		outer1.finish();
	}

}
