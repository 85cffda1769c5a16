/*
 * Stand-in for the radio stations' stream servers, which can't be had here: a local server on
 * this machine that serves every station screen's address, http://localhost:8800/<screen class
 * name> (and kfrc680's coded host on port 8506 through the test JVM's hosts file).
 */
package streams;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * The stations' stream server: every path streams bytes for a few seconds. It records each
 * request's path and user agent, and each path whose listener closed the stream.
 */
public final class StreamServer {
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public final List<String> closed = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public StreamServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path + " " + exchange.getRequestHeaders().getFirst("User-Agent"));
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                // Sends 500 zero-filled 1 KB blocks about 10 ms apart, so the stream ends after
                // roughly 500 KB and five seconds, where a station's server sends encoded audio
                // without end.
                for (int i = 0; i < 500; i++) {
                    out.write(new byte[1024]);
                    out.flush();
                    Thread.sleep(10);
                }
            } catch (IOException listenerClosed) {
                closed.add(path);
            } catch (InterruptedException stopped) {
                Thread.currentThread().interrupt();
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task);
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}
