package com.jalsavex.asadullah.amradiohd.Band1;

import android.view.View;

class UrduIndiaInstantOffClickListener implements View.OnClickListener {
    final airurduindia activity;

    UrduIndiaInstantOffClickListener(airurduindia activity) {
        this.activity = activity;
    }

    /**
     * Stops NotificationService first, because System.exit ends the process immediately after
     * finish.
     */
    @Override
    public void onClick(View view) {
        this.activity.stopNotificationService();
        this.activity.moveTaskToBack(true);
        this.activity.finish();
        System.exit(0);
    }
}
