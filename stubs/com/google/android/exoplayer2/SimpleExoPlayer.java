/*
 * Stand-in for the media player library (ExoPlayer), which no registry reached here serves; it
 * has the classes and members that the station screens call.
 */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * The player that ExoPlayerFactory makes. Once prepared with play-when-ready, a worker thread opens
 * the media source's address and reads the stream; the bytes are dropped, since sound output is a
 * device. Listeners hear STATE_BUFFERING before the first bytes, STATE_READY once bytes arrive,
 * STATE_ENDED at the end of the stream and onPlayerError on a failure, on the main thread.
 */
public class SimpleExoPlayer {
    /**
     * Events always go to the main looper; ExoPlayer uses the looper of the thread that built the
     * player.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Object lock = new Object();
    private MediaSource mediaSource;
    private boolean playWhenReady;
    private Thread worker;
    private DataSource dataSource;
    /** Counts the workers started and stopped; what an old worker reports is dropped. */
    private int generation;

    /** Prepares the media source. */
    public void prepare(MediaSource mediaSource) {
        synchronized (lock) {
            stopWorker();
            this.mediaSource = mediaSource;
            // A worker starts only while playing; ExoPlayer's prepare buffers even when paused and
            // can reach STATE_READY.
            if (playWhenReady) {
                startWorker();
            }
        }
    }

    /** Plays when ready (true) or pauses (false). */
    public void setPlayWhenReady(boolean playWhenReady) {
        // No event is sent when play-when-ready changes; ExoPlayer reports that change through
        // onPlayerStateChanged.
        synchronized (lock) {
            this.playWhenReady = playWhenReady;
            if (playWhenReady && mediaSource != null && worker == null) {
                startWorker();
            }
            lock.notifyAll();
        }
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    /** Stops and closes the stream. */
    public void stop() {
        int stopped;
        synchronized (lock) {
            mediaSource = null;
            stopWorker();
            stopped = generation;
        }
        // STATE_IDLE is posted on every stop, even when the player is already idle; ExoPlayer
        // reports only a change of state.
        report(stopped, Player.STATE_IDLE, null);
    }

    /** Releases the player. */
    public void release() {
        stop();
        listeners.clear();
    }

    /** Starts a worker for the prepared source; called with the lock held. */
    private void startWorker() {
        final int current = ++generation;
        final MediaSource source = mediaSource;
        final DataSource stream = source.getDataSourceFactory().createDataSource();
        dataSource = stream;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                read(current, source, stream);
            }
        }, "SimpleExoPlayer");
        worker.setDaemon(true);
        worker.start();
    }

    /** Stops the worker and closes its connection; called with the lock held. */
    private void stopWorker() {
        generation++;
        if (worker != null) {
            dataSource.close();
            worker.interrupt();
            worker = null;
            dataSource = null;
        }
        lock.notifyAll();
    }

    private void read(int current, MediaSource source, DataSource stream) {
        report(current, Player.STATE_BUFFERING, null);
        try {
            stream.open(source.getUri());
            byte[] buffer = new byte[8192];
            boolean ready = false;
            int count;
            while (awaitPlay(current) && (count = stream.read(buffer, 0, buffer.length)) != -1) {
                if (!ready && count > 0) {
                    ready = true;
                    report(current, Player.STATE_READY, null);
                }
            }
            report(current, Player.STATE_ENDED, null);
        } catch (IOException failure) {
            report(current, Player.STATE_IDLE, new ExoPlaybackException(failure));
        } finally {
            stream.close();
        }
    }

    /** Waits while paused; false once this worker is stopped. */
    private boolean awaitPlay(int current) {
        // While paused, this worker stops reading; ExoPlayer keeps loading into its buffer while
        // paused.
        synchronized (lock) {
            while (current == generation && !playWhenReady) {
                try {
                    lock.wait();
                } catch (InterruptedException interrupted) {
                    return false;
                }
            }
            return current == generation;
        }
    }

    /** Tells the listeners, on the main thread, unless the worker has been stopped since. */
    private void report(final int from, final int state, final ExoPlaybackException error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean play;
                synchronized (lock) {
                    if (from != generation) {
                        return;
                    }
                    play = playWhenReady;
                }
                for (Player.EventListener listener : listeners) {
                    if (error != null) {
                        listener.onPlayerError(error);
                    }
                    listener.onPlayerStateChanged(play, state);
                }
            }
        });
    }
}
