/*
 * Stand-in for the media player library (ExoPlayer), which no registry reached here serves; it
 * has the classes and members that the station screens call.
 */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

/** A source of bytes. */
public interface DataSource {
    /** Opens the source at the address. */
    void open(Uri uri) throws IOException;

    /** Reads into the buffer; -1 at the end. */
    int read(byte[] buffer, int offset, int length) throws IOException;

    /**
     * Throws nothing here; ExoPlayer's close may throw IOException.
     */
    void close();

    /** Makes data sources. */
    interface Factory {
        DataSource createDataSource();
    }
}
