/*
 * Stand-in for the media player library that the station screens call under the shortened package
 * d.a.b.a (an ExoPlayer 2.8-era API), which no registry serves in this form.
 */
package d.a.b.a.i0;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Makes data sources that read an address over HTTP with the given user agent. */
public class n implements g.a {
    private final String userAgent;

    public n(Context context, String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public g createDataSource() {
        return new g() {
            private HttpURLConnection connection;
            private InputStream input;

            @Override
            public void open(Uri uri) throws IOException {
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
