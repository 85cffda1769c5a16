/*
 * Stand-in for the media player library (ExoPlayer), which no registry reached here serves; it
 * has the classes and members that the station screens call.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

/** A media source: the address and how to read it. */
public interface MediaSource {
    /**
     * ExoPlayer's MediaSource declares no such getters.
     */
    Uri getUri();

    DataSource.Factory getDataSourceFactory();
}
