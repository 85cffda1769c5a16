/*
 * Stand-in for the media player library (ExoPlayer), which no registry reached here serves; it
 * has the classes and members that the station screens call.
 */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

/** A track selection that adapts to the bandwidth. */
public class AdaptiveTrackSelection {
    /** The adaptive track selection factory. */
    public static class Factory implements TrackSelection.Factory {
        /**
         * Bandwidth meter ignored; ExoPlayer's factory adapts by it.
         */
        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}
