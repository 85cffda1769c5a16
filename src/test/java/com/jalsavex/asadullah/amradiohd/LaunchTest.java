/*
 * Starts the app from the package's launch intent, as Android resolves it, rather than by naming
 * an activity. It checks that this yields MainActivity, then taps its faq button. It opens the
 * resulting FAQ activity with the same intent and checks that its first text begins with the
 * expected question.
 */
package com.jalsavex.asadullah.amradiohd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app the way Android does: from the manifest's launcher entry. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherOpensMainActivityAndItsFaqEntry() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Asks the package manager for the launcher intent and which activity handles it. A change
        // to the manifest's launcher entry therefore shows up here.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(launch, 0);
        Class<? extends Activity> launcher =
                Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, so its views exist before
        // findViewById.
        Activity main = Robolectric.buildActivity(launcher, launch).setup().get();
        assertEquals(MainActivity.class, main.getClass());
        System.out.println("Started " + main.getClass().getSimpleName() + " from the launcher intent");

        main.findViewById(R.id.faq).performClick();
        // The faq tap only queues an intent; the test reads it back and builds FAQ from it by
        // hand.
        Intent faq = shadowOf(main).getNextStartedActivity();
        assertEquals(FAQ.class.getName(), faq.getComponent().getClassName());
        ViewGroup content = Robolectric.buildActivity(FAQ.class, faq).setup().get().findViewById(android.R.id.content);
        // Assumes the first child of the content view is a ViewGroup whose own first child is the
        // TextView. A changed FAQ layout breaks these casts.
        TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertTrue(text.getText().toString().startsWith("How do I play a station?"));
    }
}
