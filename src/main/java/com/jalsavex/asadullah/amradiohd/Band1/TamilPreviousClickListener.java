package com.jalsavex.asadullah.amradiohd.Band1;

import android.content.Intent;
import android.view.View;

/**
 * airtamil's previous button: opens airpunjabi, then finishes airtamil so only the new station
 * screen remains.
 */
class TamilPreviousClickListener implements View.OnClickListener {
    final airtamil activity;

    TamilPreviousClickListener(airtamil activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent previousintent = new Intent(this.activity, airpunjabi.class);
        this.activity.startActivity(previousintent);
        this.activity.finish();
    }
}
