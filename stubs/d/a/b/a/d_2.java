/*
 * Stand-in for the media player library that the station screens call under the shortened package
 * d.a.b.a (an ExoPlayer 2.8-era API), which no registry serves in this form.
 */
package d.a.b.a;

import android.content.Context;

/** The default renderers factory. Sound output is a device, so nothing is rendered. */
public class d_2 implements w {
    public d_2(Context context) {
    }
}
