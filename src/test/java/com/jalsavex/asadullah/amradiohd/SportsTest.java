/*
 * Checks the Sports list, opened through MainActivity's sports button. Unlike Band2FM, it stays
 * open after a station tap and after the band button; only switch-off finishes it. Both the band
 * button and switch-off stop NotificationService. Going offline sets the status text and shows a
 * toast without closing the list. onDestroy cancels posted notifications, and the app ends only
 * when the activity was finishing.
 */
package com.jalsavex.asadullah.amradiohd;

import static com.jalsavex.asadullah.amradiohd.StationTesting.application;
import static com.jalsavex.asadullah.amradiohd.StationTesting.assertStarts;
import static com.jalsavex.asadullah.amradiohd.StationTesting.exits;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.jalsavex.asadullah.amradiohd.Sports.Sports;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The sports list: opened from MainActivity, its notification, menu, offline message and onDestroy. */
@RunWith(RobolectricTestRunner.class)
public class SportsTest {
    private ActivityController<Sports> openFromMainActivity() {
        return StationTesting.openFrom(MainActivity.class, R.id.sports, Sports.class);
    }

    @Test
    public void opensFromMainActivityStartsTheNotificationAndStaysBelowItsStations() {
        Sports sports = openFromMainActivity().get();
        Intent service = application().getNextStartedService();
        assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());
        assertEquals(AppConstants.playAction, service.getAction());
        // Opening a station must not finish the list underneath it.
        sports.findViewById(R.id.espnradio).performClick();
        assertFalse(sports.isFinishing());
    }

    @Test
    public void menuBandButtonOpensMainActivityAndSwitchOffFinishesTheApp() {
        Sports sports = openFromMainActivity().get();
        shadowOf(sports).clickMenuItem(R.id.bandbutton);
        assertStarts(sports, MainActivity.class);
        // Here the band button leaves the list open, but it still stops NotificationService.
        assertFalse(sports.isFinishing());
        assertEquals(NotificationService.class.getName(),
                application().getNextStoppedService().getComponent().getClassName());
        StationTesting.menuShares(sports);
        // false here, where station screens and Band2FM pass true.
        StationTesting.menuOpensPages(sports, false);
        shadowOf(sports).clickMenuItem(R.id.switchoff);
        assertTrue(sports.isFinishing());
        assertEquals(NotificationService.class.getName(),
                application().getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void losingTheNetworkShowsTheMessageAndToast() {
        Sports sports = openFromMainActivity().get();
        StationTesting.goOffline();
        assertEquals("Please connect to Internet to enjoy AM Radio HD",
                ((TextView) sports.findViewById(R.id.networkStatus)).getText().toString());
        // Besides the status text, going offline must raise this toast; the list stays open.
        assertEquals("Please Connect to the Internet to Enjoy Radio", ShadowToast.getTextOfLatestToast());
        assertFalse(sports.isFinishing());
    }

    @Test
    public void onDestroyCancelsTheNotificationsAndEndsTheAppOnlyWhenFinishing() {
        ActivityController<Sports> controller = openFromMainActivity();
        // A recreate is a destroy without finishing, so the app must keep running.
        assertFalse(exits(controller::recreate));
        NotificationManager notifications = (NotificationManager) controller.get()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts a notification with id 901 so that the cancel on destroy has something to remove.
        notifications.notify(901, new Notification());
        // finish() first, so that onDestroy sees isFinishing() true and takes the path that ends
        // the app.
        controller.get().finish();
        assertTrue(exits(() -> controller.pause().stop().destroy()));
        // After onDestroy, no notifications may remain at all.
        assertEquals(0, shadowOf(notifications).size());
    }
}
