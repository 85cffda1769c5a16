package com.jalsavex.asadullah.amradiohd.Band2;

import android.content.Intent;
import android.view.View;

/**
 * Opens apnakarachifm and finishes bigfm, so the two station screens never stack.
 */
class ApnaKarachiClickListener
implements View.OnClickListener {
    final  bigfm activity;

    ApnaKarachiClickListener( bigfm activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, apnakarachifm.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
