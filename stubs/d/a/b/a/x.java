/*
 * Stand-in for the media player library that the station screens call under the shortened package
 * d.a.b.a (an ExoPlayer 2.8-era API), which no registry serves in this form.
 */
package d.a.b.a;

import d.a.b.a.f0.h;

/** The player. */
public interface x {
    /** Prepares the media source. */
    void d(h mediaSource);

    /** Plays when ready (true) or pauses (false). */
    void e(boolean playWhenReady);

    void f(s.a listener);

    /** Stops and closes the stream. */
    void stop();

    /** Releases the player. */
    void a();
}
