/*
 * Stand-in for the media player library that the station screens call under the shortened package
 * d.a.b.a (an ExoPlayer 2.8-era API), which no registry serves in this form.
 */
package d.a.b.a.h0.a;

import d.a.b.a.h0.f_2;
import d.a.b.a.i0.d_2;

/** The adaptive track selection factory. */
public class a_2 implements f_2.a {
    public a_2(d_2 bandwidthMeter) {
    }
}
