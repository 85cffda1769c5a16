/*
 * Runs the shared station-screen tests once for each AM screen, opened from MainActivity. RING
 * fixes the band's order, and screens() turns it into (screen, next, previous) name triples that
 * wrap at both ends. The constructor turns each name into a MainActivity button id and a Band1
 * class. The overrides adjust the stream address for kfrc680, the pause-icon check for abc774 and
 * the band-button check for all AM screens.
 */
package com.jalsavex.asadullah.amradiohd;

import static com.jalsavex.asadullah.amradiohd.StationTesting.application;
import static com.jalsavex.asadullah.amradiohd.StationTesting.assertStarts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every AM screen's jobs, each screen opened from its button in MainActivity, whose ids are the
 * screens' class names.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class AmStationTest extends StationScreenTest {
    /** The AM band's ring: each screen's next is the one after it, its previous the one before. */
    private static final String[] RING = {
            "abc774", "bbcworldservice", "grandstand", "dyhp612", "wtmj620am", "dxks1080am",
            "coasttocoastam", "kfrc680", "manxradio", "wjr760am", "radiotehran", "radiokush",
            "mojoradiotalk", "radioasia1476", "bbchausa", "dzas702am", "radioquran", "pakradio",
            "pkmultan", "radiolahoremw", "voaurdu", "bbcurdu", "radioisbpk", "vividhbharti",
            "airurduindia", "airpunjabi", "airtamil", "airsuratgarh", "radiopeshawar",
            "radiopkhyderabad", "pakfilmi", "radiokashmir990", "radiosrinagar", "pkbhwpr",
            "bbchindi", "slbchindi", "dwiz", "dzrjradio", "dxifradio", "newstalk882",
    };

    @Parameters(name = "{0}")
    public static List<Object[]> screens() {
        List<Object[]> screens = new ArrayList<>();
        // Example with the 40 names: at i = 0 the triple is abc774, bbcworldservice and
        // newstalk882, since (0 + 40 - 1) % 40 = 39. Adding RING.length before subtracting 1 keeps
        // the index from going negative, because Java's % would give -1 for i = 0.
        for (int i = 0; i < RING.length; i++) {
            screens.add(new Object[] {RING[i], RING[(i + 1) % RING.length],
                    RING[(i + RING.length - 1) % RING.length]});
        }
        return screens;
    }

    public AmStationTest(String screen, String next, String previous) throws Exception {
        // Reads by reflection the R.id field named exactly like the screen. An AM screen therefore
        // needs a button id with its class name, or getField throws and that parameter's run
        // fails.
        super(R.id.class.getField(screen).getInt(null), band1(screen), band1(next), band1(previous));
    }

    private static Class<?> band1(String name) throws ClassNotFoundException {
        // Loads the screen class from the Band1 package by its exact name; ClassNotFoundException
        // fails that parameter's run.
        return Class.forName("com.jalsavex.asadullah.amradiohd.Band1." + name);
    }

    /** kfrc680 names its stream host in its code; the test JVM's hosts file points it here. */
    private boolean namesItsOwnHost() {
        return screen.getSimpleName().equals("kfrc680");
    }

    @Override
    protected int streamPort() {
        // Every other AM screen keeps the base port 8800.
        return namesItsOwnHost() ? 8506 : super.streamPort();
    }

    @Override
    protected String streamPath() {
        // Other screens keep the base path, a slash followed by the class's simple name.
        return namesItsOwnHost() ? "/" : super.streamPath();
    }

    @Override
    protected Class<? extends Activity> list() {
        return MainActivity.class;
    }

    /** abc774 keeps its icon on a call; each screen pauses its player. */
    @Override
    protected boolean callShowsPlayIcon() {
        // With false, callPauses stops after checking that the player is paused, and skips the
        // icon and tap checks.
        return !screen.getSimpleName().equals("abc774");
    }

    /**
     * Here the band button opens the FM band; most AM screens also stop the notification service,
     * which coasttocoastam and manxradio leave running.
     */
    @Override
    protected void assertBandButton(Activity station) {
        assertStarts(station, Band2FM.class);
        assertTrue(station.isFinishing());
        // Only the two named screens skip this check. Any other screen must have stopped
        // NotificationService as the next stopped service.
        if (!Arrays.asList("coasttocoastam", "manxradio").contains(screen.getSimpleName())) {
            assertEquals(NotificationService.class.getName(),
                    application().getNextStoppedService().getComponent().getClassName());
        }
    }
}
