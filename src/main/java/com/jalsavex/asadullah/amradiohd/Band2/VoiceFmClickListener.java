package com.jalsavex.asadullah.amradiohd.Band2;

import android.content.Intent;
import android.view.View;

/**
 * Opens thevoicefm and finishes outer so the old station screen leaves the back stack.
 */
class VoiceFmClickListener implements View.OnClickListener {


    final fmrainbow outer;
    VoiceFmClickListener(fmrainbow aThis) {
        outer = aThis;
    }

    @Override
    public void onClick(View v) {
        Intent lahoreIntent = new Intent(outer, thevoicefm.class);
        outer.startActivity(lahoreIntent);
        outer.finish();

    }
}
