package com.jalsavex.asadullah.amradiohd.Band2;

import android.view.View;

/**
 * The notification service is stopped before System.exit(0), because that call ends the process at
 * once.
 */
class ExitClickListener
implements View.OnClickListener {
    final  bigfm activity;

    ExitClickListener( bigfm activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.stopNotificationService();
        this.activity.moveTaskToBack(true);
        this.activity.finish();
        System.exit(0);
    }
}
