package com.jalsavex.asadullah.amradiohd.Band2;

import android.view.View;

/**
 * Moves the task back and finishes first; System.exit(0) then ends the process.
 */
class ExitClickListener implements View.OnClickListener {

    final fmgold activity;

    ExitClickListener(fmgold activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.moveTaskToBack(true);
        activity.stopNotificationService();
        activity.finish();
        System.exit(0);
    }
}
