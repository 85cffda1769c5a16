/*
 * Stand-in for the media player library that the station screens call under the shortened package
 * d.a.b.a (an ExoPlayer 2.8-era API), which no registry serves in this form.
 */
package d.a.b.a.f0;

import android.net.Uri;
import android.os.Handler;

import d.a.b.a.c0.h;
import d.a.b.a.i0.g;

/** The media source of a stream at an address. */
public class f_2 implements d.a.b.a.f0.h {
    private final Uri uri;
    private final g.a dataSourceFactory;

    public f_2(Uri uri, g.a dataSourceFactory, h extractorsFactory, Handler eventHandler, Object eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public g.a getDataSourceFactory() {
        return dataSourceFactory;
    }
}
