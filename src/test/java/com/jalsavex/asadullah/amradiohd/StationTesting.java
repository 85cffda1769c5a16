package com.jalsavex.asadullah.amradiohd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.function.BooleanSupplier;

/** What the station and list tests share: waiting on the player, System.exit, the station jobs. */
final class StationTesting {
    private StationTesting() {
    }

    /** Thrown in place of System.exit, so the test JVM stays alive. */
    static final class ExitTrapped extends SecurityException {
    }

    /** Runs the action and tells whether it called System.exit. */
    static boolean exits(Runnable action) {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitTrapped();
            }
        });
        try {
            action.run();
            return false;
        } catch (RuntimeException thrown) {
            for (Throwable cause = thrown; cause != null; cause = cause.getCause()) {
                if (cause instanceof ExitTrapped) {
                    return true;
                }
            }
            throw thrown;
        } finally {
            System.setSecurityManager(null);
        }
    }

    /** Runs the main looper until the condition holds; the player reports from its own thread. */
    static void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException interrupted) {
                throw new AssertionError(interrupted);
            }
        }
        fail("Timed out waiting for " + what);
    }

    static ShadowApplication application() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    static void assertStarts(Activity from, Class<?> expected) {
        assertEquals(expected.getName(), nextStarted(from).getComponent().getClassName());
    }

    static int imageOf(View button) {
        return shadowOf(((ImageButton) button).getDrawable()).getCreatedFromResId();
    }

    /** Taps play and waits until the screen's stream is read: the buffering dialog came and went. */
    static void playsOwnStream(Activity screen, StreamServer server) {
        screen.findViewById(R.id.Playbtn).performClick();
        String path = "/" + screen.getClass().getSimpleName();
        idleUntil("the stream " + path, () -> server.requests.contains(path + " AM Radio HD"));
        idleUntil("the buffering dialog to come and go", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog instanceof ProgressDialog && !dialog.isShowing();
        });
        assertEquals(R.drawable.stop, imageOf(screen.findViewById(R.id.Playbtn)));
    }

    /** A later tap on play finishes the screen and starts it again from its own intent. */
    static void secondTapRelaunches(Activity screen) {
        View play = screen.findViewById(R.id.Playbtn);
        play.performClick();
        play.performClick();
        assertTrue(screen.isFinishing());
        Intent restarted = nextStarted(screen);
        assertEquals(screen.getClass().getName(), restarted.getComponent().getClassName());
    }

    static void nextAndPreviousOpen(Activity screen, Class<?> next, Class<?> previous) {
        screen.findViewById(R.id.nextbtn).performClick();
        assertStarts(screen, next);
        assertTrue(screen.isFinishing());
        screen.findViewById(R.id.previoustbtn).performClick();
        assertStarts(screen, previous);
    }

    static void instantOffStopsServiceAndEnds(Activity screen) {
        assertTrue(exits(() -> screen.findViewById(R.id.instantoff).performClick()));
        assertEquals(NotificationService.class.getName(),
                application().getNextStoppedService().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /** Share goes through a chooser; more apps, request a station and privacy open their pages. */
    static void menuSharesAndOpensPages(Activity screen) {
        assertTrue(shadowOf(screen).clickMenuItem(R.id.share));
        Intent chooser = nextStarted(screen);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + screen.getPackageName()));
        shadowOf(screen).clickMenuItem(R.id.moreapps);
        assertEquals("play.google.com", viewed(screen).getHost());
        shadowOf(screen).clickMenuItem(R.id.requestastation);
        assertEquals("/contact/", viewed(screen).getPath());
        shadowOf(screen).clickMenuItem(R.id.privacypolicy);
        assertEquals("/privacy-policy/", viewed(screen).getPath());
    }

    private static android.net.Uri viewed(Activity screen) {
        Intent view = nextStarted(screen);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getData();
    }

    /** Losing the network: message and toast, the stream is stopped and the screen closes. */
    static void offlineStopsAndCloses(Activity screen, StreamServer server) {
        playsOwnStream(screen, server);
        goOffline();
        assertFalse(((TextView) screen.findViewById(R.id.networkStatus)).getText().toString().trim().isEmpty());
        assertEquals("Please Connect to the Internet to Enjoy Radio", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        String path = "/" + screen.getClass().getSimpleName();
        idleUntil("the stream to close", () -> server.closed.contains(path));
    }

    static void goOffline() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager connectivity =
                shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            connectivity.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void callPausesPlayer(Activity screen, StreamServer server, int callState) {
        playsOwnStream(screen, server);
        ringOrAnswer(callState);
        assertEquals(R.drawable.play, imageOf(screen.findViewById(R.id.Playbtn)));
    }

    private static void ringOrAnswer(int callState) {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(callState);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** onDestroy closes the stream and drops the network receiver and the call listener. */
    static void destroyReleases(ActivityController<? extends Activity> controller, StreamServer server) {
        Activity screen = controller.get();
        playsOwnStream(screen, server);
        controller.pause().stop().destroy();
        String path = "/" + screen.getClass().getSimpleName();
        idleUntil("the stream to close", () -> server.closed.contains(path));
        for (ShadowApplication.Wrapper receiver : application().getRegisteredReceivers()) {
            assertFalse(receiver.getBroadcastReceiver().getClass().getEnclosingClass() == screen.getClass());
        }
        ringOrAnswer(TelephonyManager.CALL_STATE_RINGING);
        assertEquals(R.drawable.stop, imageOf(screen.findViewById(R.id.Playbtn)));
    }
}
