package com.jalsavex.asadullah.amradiohd.Band1;

import android.content.Intent;
import android.view.View;

/**
 * airtamil's next button: opens airsuratgarh, whose previous button leads back here, then finishes
 * airtamil.
 */
class TamilNextClickListener implements View.OnClickListener {
    final airtamil activity;

    TamilNextClickListener(airtamil activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent nextintent = new Intent(this.activity, airsuratgarh.class);
        this.activity.startActivity(nextintent);
        this.activity.finish();
    }
}
