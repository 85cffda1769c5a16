/*
 * Stand-in for the media player library (ExoPlayer), which no registry reached here serves; it
 * has the classes and members that the station screens call.
 */
package com.google.android.exoplayer2.upstream;

/** Measures bandwidth. */
public interface BandwidthMeter {
}
