package com.jalsavex.asadullah.amradiohd.Sports;

import android.view.View;

/**
 * Stops the notification service, moves the task back and finishes before System.exit ends the
 * process.
 */
class ExitClickListener implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        activity.stopNotificationService();
        activity.moveTaskToBack(true);
        activity.finish();
        System.exit(0);
    }

    ExitClickListener(espn_sportsradio sportsActivity)
    {
        activity = sportsActivity;
    }

    final espn_sportsradio activity;

}
