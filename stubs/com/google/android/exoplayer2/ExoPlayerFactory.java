/*
 * Stand-in for the media player library (ExoPlayer), which no registry reached here serves; it
 * has the classes and members that the station screens call.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.TrackSelector;

/** Makes players. */
public class ExoPlayerFactory {
    /**
     * Ignores every argument, unlike ExoPlayer, which builds from them.
     */
    public static SimpleExoPlayer newSimpleInstance(RenderersFactory renderersFactory, TrackSelector trackSelector,
            LoadControl loadControl) {
        return new SimpleExoPlayer();
    }
}
