package com.jalsavex.asadullah.amradiohd;

import static com.jalsavex.asadullah.amradiohd.StationTesting.assertStarts;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Every FM screen's jobs, each screen opened from its button in Band2FM. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class FmStationTest {
    /** The FM band's ring: each screen's next is the one after it, its previous the one before. */
    private static final Object[][] RING = {
            {R.id.bigfm, "bigfm"}, {R.id.apnakarachifm, "apnakarachifm"},
            {R.id.cityfmhindi, "radiocityhindifm"}, {R.id.radiomirchi, "meethimirchi"},
            {R.id.lahorefm, "fm100"}, {R.id.kexpfm, "kexpfm"}, {R.id.globofm, "radioglobofm"},
            {R.id.ujalafm, "ujalafm"}, {R.id.hotfmkhi, "hotfmkhi"}, {R.id.mianlwalifm, "fmmianwali"},
            {R.id.fmrainbow, "fmrainbow"}, {R.id.voicefm, "thevoicefm"}, {R.id.fmpeshpk, "pespk_fm"},
            {R.id.hum_ffm, "humfm"}, {R.id.citylove, "fmradioishq"}, {R.id.fmbhwlpr, "fm101bahawalpur"},
            {R.id.gold, "fmgold"}, {R.id.mastfm103, "mastfm103"}, {R.id.dhanakfm, "dhanakfm94"},
            {R.id.dostifmcri, "dostifmcri"}, {R.id.fm93fsd, "fm93fsd"}, {R.id.FMSIBC, "fmsibc"},
            {R.id.FMrdodgeville, "fmradiododgeville"}, {R.id.fmjpnkishiwada, "fmkishiwadajpn79"},
            {R.id.JPOP, "fmjpoppowerplay"}, {R.id.bbetarfm, "bangladeshbetarfm"},
    };

    @Parameters(name = "{1}")
    public static List<Object[]> screens() {
        List<Object[]> screens = new ArrayList<>();
        for (int i = 0; i < RING.length; i++) {
            screens.add(new Object[] {RING[i][0], RING[i][1], RING[(i + 1) % RING.length][1],
                    RING[(i + RING.length - 1) % RING.length][1]});
        }
        return screens;
    }

    private final int button;
    private final Class<? extends Activity> screen;
    private final Class<?> next;
    private final Class<?> previous;
    private StreamServer server;
    private ActivityController<? extends Activity> controller;

    public FmStationTest(int button, String screen, String next, String previous) throws Exception {
        this.button = button;
        this.screen = band2(screen).asSubclass(Activity.class);
        this.next = band2(next);
        this.previous = band2(previous);
    }

    private static Class<?> band2(String name) throws ClassNotFoundException {
        return Class.forName("com.jalsavex.asadullah.amradiohd.Band2." + name);
    }

    @Before
    public void startStreamServer() throws Exception {
        server = new StreamServer(8800);
    }

    @After
    public void stopStreamServer() {
        server.stop();
    }

    /** Opens the screen the way the app does: from its button in Band2FM. */
    private Activity open() {
        Activity list = Robolectric.buildActivity(Band2FM.class).setup().get();
        list.findViewById(button).performClick();
        Intent intent = StationTesting.nextStarted(list);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(screen, intent).setup();
        return controller.get();
    }

    @Test
    public void playsItsOwnStreamFromTheLocalServer() {
        StationTesting.playsOwnStream(open(), server);
    }

    @Test
    public void nextAndPreviousOpenTheNeighbours() {
        StationTesting.nextAndPreviousOpen(open(), next, previous);
    }

    @Test
    public void instantOffStopsTheServiceAndEndsTheApp() {
        StationTesting.instantOffStopsServiceAndEnds(open());
    }

    @Test
    public void menuBandButtonOpensMainActivityAndTheOthersTheirPages() {
        Activity station = open();
        org.robolectric.Shadows.shadowOf(station).clickMenuItem(R.id.bandbutton);
        assertStarts(station, MainActivity.class);
        StationTesting.menuSharesAndOpensPages(station);
    }

    @Test
    public void losingTheNetworkStopsThePlayerAndClosesTheScreen() {
        StationTesting.offlineStopsAndCloses(open(), server);
    }

    @Test
    public void aRingingCallPausesThePlayer() {
        StationTesting.callPausesPlayer(open(), server, TelephonyManager.CALL_STATE_RINGING);
    }

    @Test
    public void anAnsweredCallPausesThePlayer() {
        StationTesting.callPausesPlayer(open(), server, TelephonyManager.CALL_STATE_OFFHOOK);
    }

    @Test
    public void aLaterTapOnPlayRelaunchesTheScreen() {
        StationTesting.secondTapRelaunches(open());
    }

    @Test
    public void onDestroyReleasesThePlayerTheReceiverAndTheCallListener() {
        open();
        StationTesting.destroyReleases(controller, server);
    }
}
