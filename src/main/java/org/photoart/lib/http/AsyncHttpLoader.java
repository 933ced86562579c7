/*
 * load spawns a thread that calls get and posts exactly one of onSuccess or onError to the main
 * looper, so callbacks never run on the worker. get sends the request with 15-second timeouts,
 * accepts only status 200 and buffers the whole body before decoding it. save runs synchronously
 * and performs network I/O on the calling thread. It writes through a .part file that is renamed
 * only once the body has been fully copied.
 */
package org.photoart.lib.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL's body as text with a plain HTTP GET on a background thread and reports the
 * result on the main thread; {@link #save} downloads a URL into a file on the calling thread.
 */
public class AsyncHttpLoader {

    public interface Callback {
        void onError(Exception exception);

        void onSuccess(String result);
    }

    public static void load(final String url, final Callback callback) {
        // Bound to the main looper rather than the caller's, so load may be called from any
        // thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = get(url);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(body);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // getResponseCode sends the request. Any status other than 200, even another 2xx,
            // becomes an IOException carrying the code.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            // The whole body is held in memory and decoded as UTF-8 whatever charset the server
            // declares.
            return out.toString("UTF-8");
        } finally {
            // disconnect in finally releases the connection on error paths too.
            connection.disconnect();
        }
    }

    /**
     * Downloads the URL into the file (creating its folder) on the calling thread: the body is
     * written to FILE.part, which becomes the file once complete.
     */
    public static void save(String url, File file) throws IOException {
        // The result of mkdirs is ignored. It is false both when the folder already exists and
        // when it cannot be made; the latter shows up when the .part file cannot be opened.
        file.getParentFile().mkdirs();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            // Writing to a side file means a partial download never appears under the final name.
            // A leftover .part is overwritten by the next attempt.
            File part = new File(file.getPath() + ".part");
            // Both streams are closed before the rename, so the data is complete on disk when the
            // file is moved.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            // A failed rename is reported as an IOException and the .part file is left behind.
            if (!part.renameTo(file)) {
                throw new IOException("cannot write " + file);
            }
        } finally {
            connection.disconnect();
        }
    }
}
