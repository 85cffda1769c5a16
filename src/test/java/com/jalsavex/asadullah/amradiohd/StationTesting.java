/*
 * Shared steps for the Robolectric tests of the station screens and station lists. exits installs
 * a SecurityManager that turns System.exit into an ExitTrapped exception for the length of one
 * action. idleUntil keeps running the main looper so that callbacks posted from the player's
 * worker thread reach the activity. The screen and menu checks follow the intents an activity
 * starts, and each check takes the next started intent off Robolectric's queue, so checks must run
 * in the same order as the clicks that caused them.
 */
package com.jalsavex.asadullah.amradiohd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.security.Permission;
import java.util.function.BooleanSupplier;

/** What the station and list tests share: System.exit, waiting on the player, the menus, offline. */
final class StationTesting {
    private StationTesting() {
    }

    /** Thrown in place of System.exit, so the test JVM stays alive. */
    static final class ExitTrapped extends SecurityException {
    }

    /** Runs the action and tells whether it called System.exit. */
    static boolean exits(Runnable action) {
        // Every other permission check is allowed, so only the exit is blocked; the default checks
        // could otherwise refuse the test's own privileged calls, such as removing this manager in
        // finally.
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
            // The trap may come back wrapped in another RuntimeException, so the whole cause chain
            // is searched; any other failure is rethrown unchanged so the test still sees it.
            for (Throwable cause = thrown; cause != null; cause = cause.getCause()) {
                if (cause instanceof ExitTrapped) {
                    return true;
                }
            }
            throw thrown;
        } finally {
            // Removed even when the action throws, so no later code runs under this manager.
            System.setSecurityManager(null);
        }
    }

    /** Runs the main looper until the condition holds; the player reports from its own thread. */
    static void idleUntil(String what, BooleanSupplier condition) {
        // Polls against a ten-second wall-clock deadline: each pass idles the looper to run posted
        // callbacks, checks the condition, then sleeps 10 ms, so it gives up after at most about a
        // thousand passes.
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
        // fail throws, so a timeout ends the test here.
        fail("Timed out waiting for " + what);
    }

    static ShadowApplication application() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    static Intent nextStarted(Activity activity) {
        // Each call removes the intent it returns, so a second call sees the following start; when
        // none is pending, the assertion fails.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    /** Opens a screen the way the app does: a click on its button in a newly opened list. */
    static <T extends Activity> ActivityController<T> openFrom(Class<? extends Activity> list, int button,
            Class<T> screen) {
        // setup() takes the list through create, start and resume, so its button exists and can be
        // clicked.
        Activity from = Robolectric.buildActivity(list).setup().get();
        from.findViewById(button).performClick();
        Intent intent = nextStarted(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Built with the very intent the click produced, so the extras the list put in reach the
        // screen.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    static void assertStarts(Activity from, Class<?> expected) {
        assertEquals(expected.getName(), nextStarted(from).getComponent().getClassName());
    }

    /** Share goes through a chooser with the app's store link. */
    static void menuShares(Activity activity) {
        assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the ending is checked, so any wording before the store link passes as long as the
        // text closes with this package's id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + activity.getPackageName()));
    }

    /** Request a station and privacy policy, and more apps where the menu has it, open their pages. */
    static void menuOpensPages(Activity activity, boolean moreApps) {
        if (moreApps) {
            // The click result is not asserted here; a missing item surfaces as viewed() finding
            // no started intent.
            shadowOf(activity).clickMenuItem(R.id.moreapps);
            assertEquals("play.google.com", viewed(activity).getHost());
        }
        shadowOf(activity).clickMenuItem(R.id.requestastation);
        assertEquals("/contact/", viewed(activity).getPath());
        shadowOf(activity).clickMenuItem(R.id.privacypolicy);
        assertEquals("/privacy-policy/", viewed(activity).getPath());
    }

    private static android.net.Uri viewed(Activity screen) {
        Intent view = nextStarted(screen);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getData();
    }

    static void goOffline() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager connectivity =
                shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            // Both types are set to DISCONNECTED, so a query for either one reports no connection.
            connectivity.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        // The broadcast reaches the app's connectivity receivers, and idling the looper runs them
        // before the caller goes on.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
