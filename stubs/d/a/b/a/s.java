/*
 * Stand-in for the media player library that the station screens call under the shortened package
 * d.a.b.a (an ExoPlayer 2.8-era API), which no registry serves in this form.
 */
package d.a.b.a;

import d.a.b.a.f0.p;
import d.a.b.a.h0.g;

/** The player events. */
public interface s {
    /** Hears the player. */
    interface a {
        void d(y timeline, Object manifest);

        void n(r parameters);

        void b(p trackGroups, g trackSelections);

        /** Loading started or stopped. */
        void e(boolean isLoading);

        /** The player state: 1 idle, 2 buffering, 3 ready, 4 ended. */
        void f(boolean playWhenReady, int playbackState);

        void c(int repeatMode);

        void m(e_2 error);

        void o();
    }
}
