/*
 * Checks the FM list screen Band2FM on its own, always opened through MainActivity's fmband
 * button. The tests cover the start of the playback notification and the menu's band, share, pages
 * and switch-off items. They also cover that rotation and the band button keep the app alive, that
 * back ends it, and the text shown when the network goes.
 */
package com.jalsavex.asadullah.amradiohd;

import static com.jalsavex.asadullah.amradiohd.StationTesting.application;
import static com.jalsavex.asadullah.amradiohd.StationTesting.assertStarts;
import static com.jalsavex.asadullah.amradiohd.StationTesting.exits;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The FM band's list: opened from MainActivity, its notification, menu, back and offline message. */
@RunWith(RobolectricTestRunner.class)
public class Band2FMTest {
    private ActivityController<Band2FM> openFromMainActivity() {
        // Each test opens the list this way, so a started-service queue always holds the
        // notification start that opening triggers.
        return StationTesting.openFrom(MainActivity.class, R.id.fmband, Band2FM.class);
    }

    @Test
    public void opensFromMainActivityAndStartsThePlaybackNotification() {
        openFromMainActivity();
        // getNextStartedService takes the oldest queued start. It must be the play action sent to
        // NotificationService.
        Intent service = application().getNextStartedService();
        assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());
        assertEquals(AppConstants.playAction, service.getAction());
    }

    @Test
    public void menuBandButtonOpensMainActivityAndSwitchOffEndsTheApp() {
        Activity list = openFromMainActivity().get();
        shadowOf(list).clickMenuItem(R.id.bandbutton);
        assertStarts(list, MainActivity.class);
        assertTrue(list.isFinishing());
        StationTesting.menuShares(list);
        StationTesting.menuOpensPages(list, true);
        // Switch-off must end the app, as reported by exits. Afterwards NotificationService must
        // be the next stopped service.
        assertTrue(exits(() -> shadowOf(list).clickMenuItem(R.id.switchoff)));
        assertEquals(NotificationService.class.getName(),
                application().getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void rotationAndTheBandButtonLeaveTheAppRunning() {
        ActivityController<Band2FM> controller = openFromMainActivity();
        // Recreating for rotation must not end the app. Neither may the full teardown that follows
        // the band button.
        assertFalse(exits(controller::recreate));
        shadowOf(controller.get()).clickMenuItem(R.id.bandbutton);
        assertFalse(exits(() -> controller.pause().stop().destroy()));
    }

    @Test
    public void backEndsTheApp() {
        Activity list = openFromMainActivity().get();
        // Unlike rotation, back must end the app and leave the list finishing.
        assertTrue(exits(list::onBackPressed));
        assertTrue(list.isFinishing());
    }

    @Test
    public void losingTheNetworkShowsTheMessage() {
        Activity list = openFromMainActivity().get();
        StationTesting.goOffline();
        // The networkStatus view must hold this exact sentence after goOffline.
        assertEquals("Please connect to Internet to enjoy AM Radio HD",
                ((TextView) list.findViewById(R.id.networkStatus)).getText().toString());
    }
}
