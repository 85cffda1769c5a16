package com.jalsavex.asadullah.amradiohd.Band1;

import android.view.View;

/**
 * Exit button for airpunjabi: it stops the notification service, sends the task back, then ends
 * the process.
 */
class ExitClickListener implements View.OnClickListener {
    final airpunjabi outerActivity;
    ExitClickListener(airpunjabi airpunjabi) {
        this.outerActivity= airpunjabi;
    }

    public void onClick(View v) {
        outerActivity.stopNotificationService();
        outerActivity.moveTaskToBack(true);
        outerActivity.finish();
        System.exit(0);
    }
}
