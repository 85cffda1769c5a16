/*
 * Runs the shared station-screen tests once for each FM screen, opened from Band2FM. Here button
 * ids and class names differ, so RING pairs each screen's Band2FM button id with its Band2 class
 * name. screens() builds (button, screen, next, previous) quadruples that wrap around the ring.
 * The band button of an FM screen must go back to MainActivity and finish the screen.
 */
package com.jalsavex.asadullah.amradiohd;

import static com.jalsavex.asadullah.amradiohd.StationTesting.assertStarts;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;

import java.util.ArrayList;
import java.util.List;

/** Every FM screen's jobs, each screen opened from its button in Band2FM. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class FmStationTest extends StationScreenTest {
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

    /**
     * {1} names each run after the screen class, since index 0 is only an int id.
     */
    @Parameters(name = "{1}")
    public static List<Object[]> screens() {
        List<Object[]> screens = new ArrayList<>();
        for (int i = 0; i < RING.length; i++) {
            // The order matches the constructor's parameters. Example with 26 entries: at i = 0
            // the run is bigfm with next apnakarachifm and previous bangladeshbetarfm, at index (0
            // + 26 - 1) % 26 = 25.
            screens.add(new Object[] {RING[i][0], RING[i][1], RING[(i + 1) % RING.length][1],
                    RING[(i + RING.length - 1) % RING.length][1]});
        }
        return screens;
    }

    public FmStationTest(int button, String screen, String next, String previous) throws Exception {
        super(button, band2(screen), band2(next), band2(previous));
    }

    private static Class<?> band2(String name) throws ClassNotFoundException {
        // Looks the class up by its exact name in the Band2 package; a misspelt name fails that
        // run with ClassNotFoundException.
        return Class.forName("com.jalsavex.asadullah.amradiohd.Band2." + name);
    }

    @Override
    protected Class<? extends Activity> list() {
        return Band2FM.class;
    }

    @Override
    protected void assertBandButton(Activity station) {
        assertStarts(station, MainActivity.class);
        assertTrue(station.isFinishing());
    }
}
