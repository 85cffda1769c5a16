package com.jalsavex.asadullah.amradiohd.Band2;

import android.view.View;

/**
 * The task is moved back before anything else. System.exit(0) ends the process last, so nothing
 * after it runs.
 */
class ExitClickListener implements View.OnClickListener {
    final fmradiododgeville radio;

    ExitClickListener(fmradiododgeville radio) {
        this.radio = radio;
    }

    @Override
    public void onClick(View v) {
        this.radio.moveTaskToBack(true);
        this.radio.stopNotificationService();
        this.radio.finish();
        System.exit(0);
    }
}
