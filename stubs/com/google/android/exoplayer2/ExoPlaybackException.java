/*
 * Stand-in for the media player library (ExoPlayer), which no registry reached here serves; it
 * has the classes and members that the station screens call.
 */
package com.google.android.exoplayer2;

/** A playback error; its cause tells what failed. */
public class ExoPlaybackException extends Exception {
    /**
     * ExoPlayer makes these through typed static factories instead.
     */
    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
