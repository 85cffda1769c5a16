/*
 * Stand-in for the media player library (ExoPlayer), which no registry reached here serves; it
 * has the classes and members that the station screens call.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/** The player events. */
public interface Player {
    /** Hears the player. */
    interface EventListener {
        void onTimelineChanged(Timeline timeline, Object manifest);

        void onPlaybackParametersChanged(PlaybackParameters parameters);

        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

        /** Loading started or stopped. */
        void onLoadingChanged(boolean isLoading);

        /** The player state: 1 idle, 2 buffering, 3 ready, 4 ended. */
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onRepeatModeChanged(int repeatMode);

        void onPlayerError(ExoPlaybackException error);

        void onSeekProcessed();
    }
}
