/*
 * Stand-in for the media player library (ExoPlayer), which no registry reached here serves; it
 * has the classes and members that the station screens call.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/** The player's states and events. */
public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    /** Hears the player. */
    interface EventListener {
        /**
         * ExoPlayer's listener also declares position-discontinuity and shuffle-mode callbacks,
         * which this interface omits.
         */
        void onTimelineChanged(Timeline timeline, Object manifest);

        void onPlaybackParametersChanged(PlaybackParameters parameters);

        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

        /** Loading started or stopped. */
        void onLoadingChanged(boolean isLoading);

        /** The player state: one of the STATE_ values. */
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onRepeatModeChanged(int repeatMode);

        void onPlayerError(ExoPlaybackException error);

        void onSeekProcessed();
    }
}
