/*
 * Downloads a template's zip into the cache folder, unpacks its entries into the template's own
 * folder under the app's files, and then deletes the zip. The work runs on a new thread. Progress,
 * finish and error are all posted to a main-looper Handler, so listeners run on the main thread in
 * the order they were posted. A template counts as downloaded only once info.json exists in its
 * folder, which fetch checks last.
 */
package com.galmetra.libstickercollage.stickervertical.mag.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baiwang.squaremaker.mag.resource.model.MagResource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads an online template's zip package from the material server and unpacks it into the
 * app's files folder (files/mag/NAME/), reporting the bytes received.
 */
public class MagDownloader {

    public interface DownloadListener {
        /** done of total bytes received so far (main thread). */
        void onProgress(int done, int total);

        void onFinish();

        void onError();
    }

    private final Context context;

    public MagDownloader(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The folder a template's files are unpacked into. */
    public static File getDir(Context context, MagResource res) {
        return new File(context.getFilesDir(), "mag/" + res.getName());
    }

    public boolean isDownloaded(MagResource res) {
        // info.json is the marker fetch requires at the end, so a partly unpacked folder without
        // it is not treated as downloaded.
        return new File(getDir(context, res), "info.json").exists();
    }

    /** Downloads on a worker thread; the listener is called on the main thread. */
    public void download(Context context, final MagResource res, final DownloadListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(res, listener, handler);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFinish();
                        }
                    });
                } catch (Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError();
                        }
                    });
                }
            }
        }).start();
    }

    private void fetch(MagResource res, final DownloadListener listener, Handler handler) throws IOException {
        File zip = new File(context.getCacheDir(), "mag_" + res.getName() + ".zip");
        HttpURLConnection connection = (HttpURLConnection) new URL(res.getPackageUrl()).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // -1 when the server sends no length.
            final int total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(zip);
            byte[] buffer = new byte[8192];
            int done = 0;
            int lastPercent = -1;
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                done += n;
                // Progress is posted only when the whole percent rises. E.g. with total 1,000,000,
                // the first 8192 bytes give 0 and are posted, and 16384 bytes give 1 and are
                // posted. With no length, percent stays -1, never exceeds lastPercent, and nothing
                // is posted.
                int percent = total > 0 ? done * 100 / total : -1;
                if (percent > lastPercent) {
                    lastPercent = percent;
                    // Copied into a final local because the posted Runnable runs later, while done
                    // keeps changing.
                    final int sofar = done;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(sofar, total);
                        }
                    });
                }
            }
            out.close();
            in.close();
        } finally {
            connection.disconnect();
        }
        File dir = getDir(context, res);
        dir.mkdirs();
        ZipInputStream zin = new ZipInputStream(new FileInputStream(zip));
        try {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = zin.getNextEntry()) != null; ) {
                // Only the last name part of each entry is kept, so the zip's folders are
                // flattened and every file lands directly in the template folder.
                File file = new File(dir, new File(entry.getName()).getName());
                if (entry.isDirectory()) {
                    continue;
                }
                OutputStream out = new FileOutputStream(file);
                for (int n; (n = zin.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                out.close();
            }
        } finally {
            zin.close();
            // The cached zip is removed whether unpacking succeeded or failed.
            zip.delete();
        }
        // Checked after unpacking so that a package lacking info.json is reported as an error.
        if (!isDownloaded(res)) {
            throw new IOException("package without info.json");
        }
    }
}
