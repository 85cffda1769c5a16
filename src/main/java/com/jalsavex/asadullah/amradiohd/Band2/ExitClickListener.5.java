package com.jalsavex.asadullah.amradiohd.Band2;

import android.view.View;

class ExitClickListener
implements View.OnClickListener {
    final radioglobofm radioGlobo;

    ExitClickListener(radioglobofm activity) {
        this.radioGlobo = activity;
    }

    public void onClick(View view) {
        radioglobofm activity = this.radioGlobo;
        // The service is stopped first because System.exit ends the process at once.
        activity.stopNotificationService();
        activity.moveTaskToBack(true);
        activity.finish();
        System.exit(0);
    }
}
