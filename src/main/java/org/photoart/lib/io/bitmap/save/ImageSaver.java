/*
 * saveImage does all its work on a worker thread named ImageSaver. write creates the folder and a
 * timestamped file and compresses the bitmap into it. The path is then passed to the media
 * scanner, and exactly one callback method is posted to the main looper. No state survives between
 * calls, and the bitmap must stay unrecycled until the worker has written it.
 */
package org.photoart.lib.io.bitmap.save;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes a bitmap as a PNG or JPEG file into a {@link SaveDirectory} on a worker thread, adds it to
 * the gallery and reports the file's path and Uri on the main thread.
 */
public class ImageSaver {

    public static void saveImage(final Context context, final Bitmap bitmap, final SaveDirectory directory,
                                 final String appFolderName, final Bitmap.CompressFormat format,
                                 final SaveCallback callback) {
        // Only the application context is used on the worker and by the scanner.
        final Context appContext = context.getApplicationContext();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = write(bitmap, directory.getFolder(appFolderName), format);
                    // Any format other than PNG is given the JPEG MIME type here and the .jpg
                    // extension in write.
                    boolean png = format == Bitmap.CompressFormat.PNG;
                    // The scan runs asynchronously with no listener, so onSaveDone can arrive
                    // before the gallery lists the file.
                    MediaScannerConnection.scanFile(appContext, new String[]{file.getAbsolutePath()},
                            new String[]{png ? "image/png" : "image/jpeg"}, null);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null callback is allowed; the file is still written and scanned.
                            if (callback != null) {
                                callback.onSaveDone(file.getAbsolutePath(), Uri.fromFile(file));
                            }
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSavingException(e);
                            }
                        }
                    });
                }
            }
        }, "ImageSaver").start();
    }

    private static File write(Bitmap bitmap, File folder, Bitmap.CompressFormat format) throws IOException {
        // A missing or recycled bitmap is rejected before any folder or file is created.
        if (bitmap == null || bitmap.isRecycled()) {
            throw new IOException("no bitmap to save");
        }
        // exists is checked first because mkdirs returns false for a folder that is already there.
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        // Locale.US keeps the digits ASCII whatever the device language; milliseconds separate
        // saves made within the same second.
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        File file = new File(folder, "IMG_" + name + (format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg"));
        OutputStream out = new FileOutputStream(file);
        try {
            // Quality 95 matters for JPEG; PNG is lossless and ignores it. A false result from
            // compress becomes an exception, and the stream is still closed in finally.
            if (!bitmap.compress(format, 95, out)) {
                throw new IOException("cannot encode the image");
            }
        } finally {
            out.close();
        }
        return file;
    }
}
