/*
 * Each call starts a new thread that opens the URL, decodes the stream into a Bitmap and posts it
 * to a main-looper Handler, because an ImageView may only be changed on the UI thread. Any
 * exception, a malformed URL included, is caught and logged under the caller's tag, and the view
 * keeps its current image.
 */
package com.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Puts an ad's picture from a URL into an ImageView: downloaded on a background thread, shown on
 * the main thread; a failure is logged under the given tag.
 */
public class AdImageLoader {

    public static void load(final ImageView view, final String url, final String tag) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes the stream even when decoding throws.
                try (InputStream in = new URL(url).openStream()) {
                    // decodeStream returns null for data it cannot decode, and that null is still
                    // posted, which clears the view's image.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    AdLogger.log(tag, "image not loaded: " + e);
                }
            }
        }).start();
    }
}
