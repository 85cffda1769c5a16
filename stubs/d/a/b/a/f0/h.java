/*
 * Stand-in for the media player library that the station screens call under the shortened package
 * d.a.b.a (an ExoPlayer 2.8-era API), which no registry serves in this form.
 */
package d.a.b.a.f0;

import android.net.Uri;

import d.a.b.a.i0.g;

/** A media source: the address and how to read it. */
public interface h {
    Uri getUri();

    g.a getDataSourceFactory();
}
