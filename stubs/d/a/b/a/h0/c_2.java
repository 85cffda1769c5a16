/*
 * Stand-in for the media player library that the station screens call under the shortened package
 * d.a.b.a (an ExoPlayer 2.8-era API), which no registry serves in this form.
 */
package d.a.b.a.h0;

/** The default track selector. */
public class c_2 extends h {
    public c_2(f_2.a trackSelectionFactory) {
    }
}
