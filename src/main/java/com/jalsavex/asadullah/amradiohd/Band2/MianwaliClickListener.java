package com.jalsavex.asadullah.amradiohd.Band2;

import android.content.Intent;
import android.view.View;

/**
 * Opens fmmianwali and finishes outer so the old station screen leaves the back stack.
 */
class MianwaliClickListener implements View.OnClickListener {


    final fmrainbow outer;
    MianwaliClickListener(fmrainbow aThis) {
        outer = aThis;
    }

    @Override
    public void onClick(View v) {
        Intent mianwaliIntent = new Intent(outer, fmmianwali.class);
        outer.startActivity(mianwaliIntent);
        outer.finish();


    }
}
