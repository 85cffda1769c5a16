package com.jalsavex.asadullah.amradiohd.Band2;

import android.content.Intent;
import android.view.View;

/**
 * Moves from bigfm to bangladeshbetarfm. Finishing the caller keeps only one station screen alive.
 */
class BangladeshClickListener
implements View.OnClickListener {
    final  bigfm activity;

    BangladeshClickListener( bigfm activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, bangladeshbetarfm.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
