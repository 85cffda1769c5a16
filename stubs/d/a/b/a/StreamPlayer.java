/*
 * Stand-in for the media player library that the station screens call under the shortened package
 * d.a.b.a (an ExoPlayer 2.8-era API), which no registry serves in this form.
 */
package d.a.b.a;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import d.a.b.a.f0.h;
import d.a.b.a.i0.g;

/**
 * The player that g.a makes. Once prepared with play-when-ready, a worker thread opens the media
 * source's address and reads the stream; the bytes are dropped, since sound output is a device.
 * Listeners hear state 2 before the first bytes, 3 once bytes arrive, 4 at the end of the stream
 * and m(e_2) on a failure, on the main thread.
 */
class StreamPlayer implements x {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<s.a> listeners = new CopyOnWriteArrayList<>();
    private final Object lock = new Object();
    private h mediaSource;
    private boolean playWhenReady;
    private Thread worker;
    private g dataSource;
    /** Counts the workers started and stopped; what an old worker reports is dropped. */
    private int generation;

    @Override
    public void d(h mediaSource) {
        synchronized (lock) {
            stopWorker();
            this.mediaSource = mediaSource;
            if (playWhenReady) {
                startWorker();
            }
        }
    }

    @Override
    public void e(boolean playWhenReady) {
        synchronized (lock) {
            this.playWhenReady = playWhenReady;
            if (playWhenReady && mediaSource != null && worker == null) {
                startWorker();
            }
            lock.notifyAll();
        }
    }

    @Override
    public void f(s.a listener) {
        listeners.add(listener);
    }

    @Override
    public void stop() {
        int stopped;
        synchronized (lock) {
            mediaSource = null;
            stopWorker();
            stopped = generation;
        }
        report(stopped, 1, null);
    }

    @Override
    public void a() {
        stop();
        listeners.clear();
    }

    /** Starts a worker for the prepared source; called with the lock held. */
    private void startWorker() {
        final int current = ++generation;
        final h source = mediaSource;
        final g stream = source.getDataSourceFactory().createDataSource();
        dataSource = stream;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                read(current, source, stream);
            }
        }, "StreamPlayer");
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

    private void read(int current, h source, g stream) {
        report(current, 2, null);
        try {
            stream.open(source.getUri());
            byte[] buffer = new byte[8192];
            boolean ready = false;
            int count;
            while (awaitPlay(current) && (count = stream.read(buffer, 0, buffer.length)) != -1) {
                if (!ready && count > 0) {
                    ready = true;
                    report(current, 3, null);
                }
            }
            report(current, 4, null);
        } catch (IOException failure) {
            report(current, 1, new e_2(failure));
        } finally {
            stream.close();
        }
    }

    /** Waits while paused; false once this worker is stopped. */
    private boolean awaitPlay(int current) {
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
    private void report(final int from, final int state, final e_2 error) {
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
                for (s.a listener : listeners) {
                    if (error != null) {
                        listener.m(error);
                    }
                    listener.f(play, state);
                }
            }
        });
    }
}
