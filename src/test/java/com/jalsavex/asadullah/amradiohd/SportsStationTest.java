/*
 * Runs the shared station-screen tests on the two sports screens, each opened from its button in
 * the Sports list. With only two screens, each one's next and previous are both the other. Their
 * band button must open MainActivity and finish the screen.
 */
package com.jalsavex.asadullah.amradiohd;

import static com.jalsavex.asadullah.amradiohd.StationTesting.assertStarts;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalsavex.asadullah.amradiohd.Sports.Sports;
import com.jalsavex.asadullah.amradiohd.Sports.espn_sportsradio;
import com.jalsavex.asadullah.amradiohd.Sports.sportstalk2;

import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;

import java.util.Arrays;
import java.util.List;

/** Both sports screens' jobs, each opened from its button in Sports; each one's neighbour is the other. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class SportsStationTest extends StationScreenTest {
    @Parameters(name = "{1}")
    public static List<Object[]> screens() {
        // Each row holds the button id, the screen and the other screen. The constructor passes
        // that other screen as both next and previous.
        return Arrays.asList(new Object[] {R.id.espnradio, "espn_sportsradio", "sportstalk2"},
                new Object[] {R.id.talksports2, "sportstalk2", "espn_sportsradio"});
    }

    public SportsStationTest(int button, String screen, String other) throws Exception {
        super(button, sports(screen), sports(other), sports(other));
    }

    private static Class<?> sports(String name) throws ClassNotFoundException {
        // Loads the class from the Sports package by its exact name; ClassNotFoundException fails
        // that run.
        return Class.forName("com.jalsavex.asadullah.amradiohd.Sports." + name);
    }

    @Override
    protected Class<? extends Activity> list() {
        return Sports.class;
    }

    @Override
    protected void assertBandButton(Activity station) {
        assertStarts(station, MainActivity.class);
        assertTrue(station.isFinishing());
    }
}
