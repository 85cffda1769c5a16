package com.jalsavex.asadullah.amradiohd.Band1;

import android.view.View;

/**
 * Stops the notification service first, because System.exit(0) ends the process at once.
 */
class ExitClickListener implements View.OnClickListener {
    final radiotehran owner;

    ExitClickListener(radiotehran owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.stopNotificationService();
        owner.moveTaskToBack(true);
        owner.finish();
        System.exit(0);
    }
}
