/*
 * Downloads images on a pool of two daemon threads and decodes them with BitmapFactory. loadBitmap
 * hands the bitmap to the callback on the worker thread. loadInto posts it to the ImageView's
 * thread. Both skip empty URLs and failed loads without calling anything.
 */
package app.notification;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads images (the end card's picture and icon) on worker threads.
 */
public final class ImageLoader {

    /** Receives a downloaded bitmap, on the worker thread that loaded it. */
    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * Two threads allow at most two downloads at once, and daemon threads do not keep the JVM
     * alive.
     */
    private static final ExecutorService WORKER = Executors.newFixedThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "ImageLoader");
        thread.setDaemon(true);
        return thread;
    });

    private ImageLoader() {
    }

    /**
     * Downloads url and hands the bitmap to callback on the worker thread; nothing is called when
     * the url is empty or the image cannot be loaded.
     */
    public static void loadBitmap(Context context, final String url, final BitmapCallback callback) {
        // An empty or null url is dropped before any task is queued.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WORKER.execute(() -> {
            Bitmap bitmap = decode(url);
            if (bitmap != null) {
                // Runs on the worker thread, so a callback that touches views must move to the UI
                // thread itself.
                callback.onBitmapLoaded(bitmap);
            }
        });
    }

    /**
     * Downloads url and shows it in view (set on the view's own thread).
     */
    public static void loadInto(Context context, final String url, final ImageView view) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WORKER.execute(() -> {
            final Bitmap bitmap = decode(url);
            if (bitmap != null) {
                // view.post moves the setImageBitmap call onto the view's UI thread.
                view.post(() -> view.setImageBitmap(bitmap));
            }
        });
    }

    private static Bitmap decode(String url) {
        try {
            // read throws for an HTTP status of 400 or more. decodeByteArray returns null for data
            // it cannot decode, and callers then skip the image.
            byte[] data = UrlReporter.read(url);
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            Log.w("ImageLoader", "cannot load " + url, e);
            return null;
        }
    }
}
