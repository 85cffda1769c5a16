/*
 * Drives NotificationService directly with a play intent and then a pause intent. It checks the
 * foreground notification with id 901 and the notification_lay layout after play. After pause it
 * checks that the service has left the foreground, stopped itself and shows no notification.
 */
package com.jalsavex.asadullah.amradiohd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    @Test
    public void playShowsNotification901AndPauseRemovesItAndStops() {
        // Only create() runs here; each startCommand below delivers one intent, as the system
        // would.
        ServiceController<NotificationService> controller = Robolectric.buildService(NotificationService.class).create();
        NotificationService service = controller.get();
        ShadowService shadow = shadowOf(service);

        // Flags 0 and start id 1; the pause below uses start id 2, so the two commands look like
        // separate starts.
        controller.withIntent(new Intent(AppConstants.playAction)).startCommand(0, 1);
        assertEquals(901, shadow.getLastForegroundNotificationId());
        Notification notification = shadow.getLastForegroundNotification();
        assertEquals(R.layout.notification_lay, notification.contentView.getLayoutId());
        // The service must also set AppConstants.foregroundActive when it goes to the foreground.
        assertTrue(AppConstants.foregroundActive);

        controller.withIntent(new Intent(AppConstants.pauseAction)).startCommand(0, 2);
        assertTrue(shadow.isForegroundStopped());
        assertTrue(shadow.isStoppedBySelf());
        // Leaving the foreground clears the last foreground notification, so null here shows it
        // was removed.
        assertNull(shadow.getLastForegroundNotification());
    }
}
