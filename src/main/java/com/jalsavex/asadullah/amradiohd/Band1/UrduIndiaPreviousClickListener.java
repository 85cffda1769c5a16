package com.jalsavex.asadullah.amradiohd.Band1;

import android.content.Intent;
import android.view.View;

/**
 * airurduindia's previous button: opens airpunjabi, then finishes airurduindia so only the new
 * station screen remains.
 */
class UrduIndiaPreviousClickListener implements View.OnClickListener {
    final airurduindia activity;

    UrduIndiaPreviousClickListener(airurduindia activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent previousintent = new Intent(this.activity, airpunjabi.class);
        this.activity.startActivity(previousintent);
        this.activity.finish();
    }
}
