package com.jalsavex.asadullah.amradiohd.Band2;

import android.content.Intent;
import android.view.View;

/**
 * Opens mastfm103, then finishes fmgold so that station screen does not stay behind.
 */
class OpenMastFmClickListener implements View.OnClickListener {

    final fmgold activity;

    OpenMastFmClickListener(fmgold activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, mastfm103.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
