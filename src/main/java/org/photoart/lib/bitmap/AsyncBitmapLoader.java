/*
 * Loads a picture from a Uri off the main thread and delivers it on the main thread. loadBitmap
 * starts a new thread per call that runs decode, then posts the result through a main-looper
 * Handler to the listener. decode reads the image twice: first only its bounds to pick a
 * power-of-two sample size, then the pixels. It then scales down whatever is still too large. Any
 * failure still reaches the listener, as null.
 */
package org.photoart.lib.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;

/**
 * Decodes an image Uri on a worker thread, scaled so its longer side is at most maxSize, and
 * hands it to the listener on the main thread.
 */
public class AsyncBitmapLoader {

    public static void loadBitmap(final Context context, final Uri uri, final int maxSize,
                                  final OnBitmapLoadListener listener) {
        // The worker uses only the application context, so the caller's context is not referenced
        // once this method returns.
        final Context app = context.getApplicationContext();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(app, uri, maxSize);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.showBitmap(bitmap);
                    }
                });
            }
        }).start();
    }

    private static Bitmap decode(Context context, Uri uri, int maxSize) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sample = 1;
            // Doubles the sample while one more halving keeps the longer side at or above maxSize.
            // For 4000x3000 with maxSize 1000: 4000/2=2000 and 4000/4=1000 pass, 4000/8=500 stops,
            // so the sample is 4 and the decode is about 1000x750.
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSize) {
                sample *= 2;
            }
            // Fresh options leave inJustDecodeBounds off so real pixels are decoded. The stream is
            // reopened because the bounds pass already read from the first one.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            // Subsampling only halves, so the result can still be too large. For 3000 wide with
            // maxSize 1000 the sample is 2, giving 1500, and this step scales the rest of the way,
            // never below one pixel.
            if (bitmap != null && Math.max(bitmap.getWidth(), bitmap.getHeight()) > maxSize) {
                float scale = (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight());
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                        Math.max(1, (int) (bitmap.getHeight() * scale)), true);
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
