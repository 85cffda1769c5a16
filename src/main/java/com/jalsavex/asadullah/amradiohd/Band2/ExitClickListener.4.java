package com.jalsavex.asadullah.amradiohd.Band2;

import android.view.View;

/**
 * Stops the service, then exits. System.exit ends the process immediately.
 */
class ExitClickListener implements View.OnClickListener {


    final fmrainbow outer;
    ExitClickListener(fmrainbow aThis) {
        outer = aThis;
    }

    @Override
    public void onClick(View view) {
        outer.moveTaskToBack(true);
        outer.stopNotificationService();
        outer.finish();
        System.exit(0);

    }
}
