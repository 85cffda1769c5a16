/*
 * Stand-in for the media player library that the station screens call under the shortened package
 * d.a.b.a (an ExoPlayer 2.8-era API), which no registry serves in this form.
 */
package d.a.b.a.c0;

/** The default extractors factory. */
public class c_2 implements h {
}
