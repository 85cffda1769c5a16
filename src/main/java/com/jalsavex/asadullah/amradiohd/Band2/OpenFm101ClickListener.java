package com.jalsavex.asadullah.amradiohd.Band2;

import android.content.Intent;
import android.view.View;

/**
 * Opens fm101bahawalpur, then finishes fmgold so that station screen does not stay behind.
 */
class OpenFm101ClickListener implements View.OnClickListener {

    final fmgold activity;

    OpenFm101ClickListener(fmgold activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, fm101bahawalpur.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
