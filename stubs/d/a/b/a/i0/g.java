/*
 * Stand-in for the media player library that the station screens call under the shortened package
 * d.a.b.a (an ExoPlayer 2.8-era API), which no registry serves in this form.
 */
package d.a.b.a.i0;

import android.net.Uri;

import java.io.IOException;

/** A source of bytes. */
public interface g {
    /** Opens the source at the address. */
    void open(Uri uri) throws IOException;

    /** Reads into the buffer; -1 at the end. */
    int read(byte[] buffer, int offset, int length) throws IOException;

    void close();

    /** Makes data sources. */
    interface a {
        g createDataSource();
    }
}
