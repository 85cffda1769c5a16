/*
 * Holds the tests every station screen shares; subclasses supply the parameters and the
 * band-specific checks. Before each test a StreamServer listens on streamPort(); a screen plays
 * from it and must request streamPath(). open() stores the controller, so the tests can drive the
 * lifecycle and tearDown can find the player. tearDown releases that player and stops the server.
 * Reflection reads the screen's player field and the player's playWhenReady field to see paused or
 * playing.
 */
package com.jalsavex.asadullah.amradiohd;

import static com.jalsavex.asadullah.amradiohd.StationTesting.application;
import static com.jalsavex.asadullah.amradiohd.StationTesting.assertStarts;
import static com.jalsavex.asadullah.amradiohd.StationTesting.exits;
import static com.jalsavex.asadullah.amradiohd.StationTesting.idleUntil;
import static com.jalsavex.asadullah.amradiohd.StationTesting.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import com.google.android.exoplayer2.SimpleExoPlayer;
import streams.StreamServer;

/**
 * The jobs every station screen has, each screen opened from its button in its band's list. The
 * subclasses give the screens, parameterized, and what their band button does.
 */
public abstract class StationScreenTest {
    /**
     * The id of the list's button that opens the screen.
     */
    protected final int button;
    protected final Class<? extends Activity> screen;
    private final Class<?> next;
    /**
     * next and previous are only compared with the started intent's class, so they stay Class<?>.
     */
    private final Class<?> previous;
    /**
     * Created fresh for each test and stopped in stopStreamServer.
     */
    private StreamServer server;
    /**
     * Stays null in tests that never open the screen.
     */
    private ActivityController<? extends Activity> controller;

    protected StationScreenTest(int button, Class<?> screen, Class<?> next, Class<?> previous) {
        this.button = button;
        // asSubclass throws ClassCastException if a subclass passes a class that is not an
        // Activity.
        this.screen = screen.asSubclass(Activity.class);
        this.next = next;
        this.previous = previous;
    }

    /** The band's list that opens the screen. */
    protected abstract Class<? extends Activity> list();

    /** Checks what the menu's band button did. */
    protected abstract void assertBandButton(Activity station);

    /** The port of the screen's stream address. */
    protected int streamPort() {
        return 8800;
    }

    /** The path of the screen's stream address. */
    protected String streamPath() {
        return "/" + screen.getSimpleName();
    }

    @Before
    public void startStreamServer() throws Exception {
        // Runs before every test, so each test gets a fresh server on the screen's port.
        server = new StreamServer(streamPort());
    }

    /** Releases the player a test leaves running, so that it reports nothing into the next test. */
    @After
    public void stopStreamServer() throws Exception {
        // A test may never have opened the screen, or may have opened it without playing, which
        // leaves a null player. Both cases skip the release.
        SimpleExoPlayer player = controller == null ? null : player(controller.get());
        if (player != null) {
            player.release();
        }
        // The server stops after the player, once nothing more will read the stream.
        server.stop();
    }

    /** Opens the screen the way the app does: from its button in the band's list. */
    private Activity open() {
        // Stored so that later lifecycle calls and teardown act on this same activity.
        controller = StationTesting.openFrom(list(), button, screen);
        return controller.get();
    }

    private static int imageOf(View button) {
        // Returns the drawable resource the button's image came from. It throws ClassCastException
        // if the view is not an ImageButton.
        return shadowOf(((ImageButton) button).getDrawable()).getCreatedFromResId();
    }

    /** Taps play and waits until the screen's stream is read: the buffering dialog came and went. */
    private Activity play() {
        Activity station = open();
        station.findViewById(R.id.Playbtn).performClick();
        // The server must have logged a request whose entry is the stream path followed by " AM
        // Radio HD". Only then is the stream counted as read.
        idleUntil("the stream " + streamPath(), () -> server.requests.contains(streamPath() + " AM Radio HD"));
        idleUntil("the buffering dialog to come and go", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Both conditions are needed: a dialog that has not appeared yet, or one still
            // showing, keeps the wait going.
            return dialog instanceof ProgressDialog && !dialog.isShowing();
        });
        // Once playing, the play button must show the stop image.
        assertEquals(R.drawable.stop, imageOf(station.findViewById(R.id.Playbtn)));
        return station;
    }

    private void awaitStreamClosed() {
        idleUntil("the stream to close", () -> server.closed.contains(streamPath()));
    }

    private static ShadowTelephonyManager telephony() {
        return shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE));
    }

    private static void callState(int state) {
        telephony().setCallState(state);
        // Idling the main looper lets the screen's call listener run before the caller reads the
        // player.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsItsOwnStreamFromTheLocalServer() {
        play();
    }

    @Test
    public void nextAndPreviousOpenTheNeighbours() {
        Activity station = open();
        station.findViewById(R.id.nextbtn).performClick();
        // Next must start the following screen in the ring and finish this one. Previous is then
        // tapped on the same, already finishing, activity.
        assertStarts(station, next);
        assertTrue(station.isFinishing());
        station.findViewById(R.id.previoustbtn).performClick();
        assertStarts(station, previous);
    }

    @Test
    public void instantOffStopsTheServiceAndEndsTheApp() {
        Activity station = open();
        // The off button must end the app, stop NotificationService and finish the screen.
        assertTrue(exits(() -> station.findViewById(R.id.instantoff).performClick()));
        assertEquals(NotificationService.class.getName(),
                application().getNextStoppedService().getComponent().getClassName());
        assertTrue(station.isFinishing());
    }

    @Test
    public void menuOpensTheBandSharesAndOpensThePages() {
        Activity station = open();
        shadowOf(station).clickMenuItem(R.id.bandbutton);
        // The subclass decides what the band button must have done.
        assertBandButton(station);
        StationTesting.menuShares(station);
        StationTesting.menuOpensPages(station, true);
    }

    @Test
    public void losingTheNetworkStopsThePlayerAndClosesTheScreen() {
        Activity station = play();
        StationTesting.goOffline();
        // Only checks that some message appeared; the exact wording is checked on the lists.
        assertFalse(((TextView) station.findViewById(R.id.networkStatus)).getText().toString().trim().isEmpty());
        assertEquals("Please Connect to the Internet to Enjoy Radio", ShadowToast.getTextOfLatestToast());
        assertTrue(station.isFinishing());
        // The screen must also close its connection to the server.
        awaitStreamClosed();
    }

    /** The player the screen holds, null before its first play. */
    private static SimpleExoPlayer player(Activity station) throws Exception {
        // Takes the first field declared on the screen class itself whose type is SimpleExoPlayer
        // or a subclass of it. Fields inherited from superclasses are not searched, and
        // AssertionError is thrown if none is found.
        for (Field field : station.getClass().getDeclaredFields()) {
            if (SimpleExoPlayer.class.isAssignableFrom(field.getType())) {
                // setAccessible lets a private field be read.
                field.setAccessible(true);
                return (SimpleExoPlayer) field.get(station);
            }
        }
        throw new AssertionError("no player in " + station);
    }

    /** Whether the screen's player is set to play: read from the player the screen holds. */
    private static boolean playWhenReady(Activity station) throws Exception {
        SimpleExoPlayer player = player(station);
        // getDeclaredField looks only on the player's runtime class. If that class does not
        // declare playWhenReady itself, NoSuchFieldException ends the test.
        Field playWhenReady = player.getClass().getDeclaredField("playWhenReady");
        playWhenReady.setAccessible(true);
        return playWhenReady.getBoolean(player);
    }

    /** Whether the screen also shows the play icon when a call pauses it. */
    protected boolean callShowsPlayIcon() {
        return true;
    }

    /** A call pauses the player; where the play icon shows, one tap resumes, the next relaunches. */
    private void callPauses(int state) throws Exception {
        // The player must be set to play before the call and unset after it.
        Activity station = play();
        assertTrue(playWhenReady(station));
        callState(state);
        assertFalse(playWhenReady(station));
        if (callShowsPlayIcon()) {
            View play = station.findViewById(R.id.Playbtn);
            assertEquals(R.drawable.play, imageOf(play));
            // The first tap must resume without leaving the screen, and the stop icon returns. The
            // second tap then finishes the screen, as in aLaterTapOnPlayRelaunchesTheScreen.
            play.performClick();
            assertTrue(playWhenReady(station));
            assertEquals(R.drawable.stop, imageOf(play));
            assertFalse(station.isFinishing());
            play.performClick();
            assertTrue(station.isFinishing());
        }
    }

    @Test
    public void aRingingCallPausesThePlayer() throws Exception {
        callPauses(TelephonyManager.CALL_STATE_RINGING);
    }

    @Test
    public void anAnsweredCallPausesThePlayer() throws Exception {
        callPauses(TelephonyManager.CALL_STATE_OFFHOOK);
    }

    @Test
    public void aFailedStreamClosesTheBufferingDialogAndSaysSo() {
        // Stopping the server before play makes the stream fail to load, so the screen must report
        // the error.
        server.stop();
        Activity station = open();
        station.findViewById(R.id.Playbtn).performClick();
        String failed = station.getString(R.string.streamerror);
        idleUntil("the failure's message", () -> failed.equals(ShadowToast.getTextOfLatestToast()));
        // Once the error toast shows, the buffering dialog must be gone. If no dialog was ever
        // shown, getLatestDialog gives null and this line throws.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aLaterTapOnPlayRelaunchesTheScreen() {
        Activity station = open();
        View play = station.findViewById(R.id.Playbtn);
        play.performClick();
        // A second tap without waiting for the stream must finish the screen and start the same
        // screen class again.
        play.performClick();
        assertTrue(station.isFinishing());
        assertEquals(screen.getName(), nextStarted(station).getComponent().getClassName());
    }

    @Test
    public void onDestroyReleasesThePlayerTheReceiverAndTheCallListener() {
        play();
        // Playing registers the call listener for call-state changes; after destroy no events may
        // be listened for.
        assertEquals(PhoneStateListener.LISTEN_CALL_STATE, telephony().getEventFlags());
        controller.pause().stop().destroy();
        awaitStreamClosed();
        for (ShadowApplication.Wrapper receiver : application().getRegisteredReceivers()) {
            // Any receiver still registered must not be a class declared inside the screen's
            // class.
            assertFalse(receiver.getBroadcastReceiver().getClass().getEnclosingClass() == screen);
        }
        assertEquals(PhoneStateListener.LISTEN_NONE, telephony().getEventFlags());
    }
}
