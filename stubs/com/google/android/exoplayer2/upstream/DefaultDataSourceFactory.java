/*
 * Stand-in for the media player library (ExoPlayer), which no registry reached here serves; it
 * has the classes and members that the station screens call.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Makes data sources that read an address over HTTP with the given user agent. */
public class DefaultDataSourceFactory implements DataSource.Factory {
    private final String userAgent;

    /**
     * Context is ignored; ExoPlayer's factory uses it for local sources.
     */
    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
            private HttpURLConnection connection;
            private InputStream input;

            @Override
            public void open(Uri uri) throws IOException {
                // Only URL connections are read here; ExoPlayer's DefaultDataSource also reads
                // files, assets and content URIs.
                connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                connection.setRequestProperty("User-Agent", userAgent);
                int status = connection.getResponseCode();
                if (status / 100 != 2) {
                    throw new IOException("Response code " + status + " from " + uri);
                }
                input = connection.getInputStream();
            }

            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                return input.read(buffer, offset, length);
            }

            @Override
            public void close() {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        };
    }
}
