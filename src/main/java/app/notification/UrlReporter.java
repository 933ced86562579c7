/*
 * Two parts work together here. read performs a blocking GET and returns the body. report queues
 * read on one daemon thread and discards the body. AdResponse and ImageLoader call read directly
 * on their own threads, and those calls bypass the ordering queue.
 */
package app.notification;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the SDK's reports (tracking and reward URLs) as GET requests. They go out one after
 * another on a single worker thread, so they reach the server in the order they were made.
 */
public final class UrlReporter {

    /**
     * A single thread keeps queued reports strictly in order. As a daemon thread it does not keep
     * the JVM alive.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "UrlReporter");
        thread.setDaemon(true);
        return thread;
    });

    private UrlReporter() {
    }

    /**
     * Requests url in the background; an empty url is ignored and a failure is only logged.
     */
    public static void report(Context context, final String url) {
        // An empty or null url is dropped and nothing is queued.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WORKER.execute(() -> {
            try {
                // The response body is read completely and then discarded.
                read(url);
            } catch (IOException e) {
                Log.w("UrlReporter", "report failed: " + url, e);
            }
        });
    }

    /**
     * GETs url on the calling thread and returns the body; an HTTP error status throws.
     */
    static byte[] read(String url) throws IOException {
        // The cast assumes an http or https URL.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Both timeouts are in milliseconds, as URLConnection defines them.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            // getResponseCode sends the request. A status of 400 or more throws before the body is
            // read.
            if (connection.getResponseCode() >= 400) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } finally {
            // The connection is disconnected on every path, including after a throw.
            connection.disconnect();
        }
    }
}
