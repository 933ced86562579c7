/*
 * Both loadBitmap variants open the same source twice and hand the two streams to decode. decode
 * reads only the bounds from the first stream, asks sampleSize for a power-of-two factor, decodes
 * the pixels from the second and closes both whatever happens. scaleBitmap is independent and
 * scales to an exact longer side, enlarging as well as shrinking.
 */
package org.photoart.lib.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images at a bounded size and scales bitmaps.
 */
public class ImageUtils {

    /**
     * Decodes the image file at path, subsampled so that it is not much larger than maxWidth x
     * maxHeight. Returns null when the file cannot be decoded.
     */
    public static Bitmap loadBitmap(String path, int maxWidth, int maxHeight) {
        if (path == null) {
            return null;
        }
        try {
            // Two streams are needed because a FileInputStream cannot be rewound after the bounds
            // pass. A missing file throws FileNotFoundException, an IOException, and so gives
            // null.
            return decode(new FileInputStream(path), new FileInputStream(path), maxWidth, maxHeight);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Decodes the image at a content or file Uri, subsampled to about maxWidth x maxHeight.
     * Returns null when it cannot be read.
     */
    public static Bitmap loadBitmap(Context context, Uri uri, int maxWidth, int maxHeight) {
        try {
            // Catching Exception rather than IOException turns any failure while opening or
            // decoding into null.
            return decode(context.getContentResolver().openInputStream(uri),
                    context.getContentResolver().openInputStream(uri), maxWidth, maxHeight);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Scales the bitmap so that its longer side is size pixels, keeping the aspect ratio.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int size) {
        if (bitmap == null) {
            return null;
        }
        // For a 400x300 bitmap with size 200, scale is 0.5, giving 200x150. A size above the
        // longer side enlarges the bitmap.
        float scale = size / (float) Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Rounding can reach 0 for a very thin bitmap, so each side is kept at least one pixel.
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /** Reads the size from the first stream and the subsampled image from the second; closes both. */
    private static Bitmap decode(InputStream boundsIn, InputStream imageIn, int maxWidth, int maxHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(boundsIn, null, options);
            // outWidth and outHeight are only filled once the bounds pass has run. Clearing
            // inJustDecodeBounds afterwards lets the same options decode real pixels at that
            // sample.
            options.inSampleSize = sampleSize(options, maxWidth, maxHeight);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeStream(imageIn, null, options);
        } finally {
            close(boundsIn);
            close(imageIn);
        }
    }

    private static void close(InputStream in) {
        try {
            if (in != null) {
                in.close();
            }
        } catch (Exception e) {
            // nothing was written, so a failed close loses nothing
        }
    }

    private static int sampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
        int sample = 1;
        // Halving stops as soon as either side would drop below its limit. For 4000x3000 into
        // 1000x1000, sample 2 gives 2000x1500, but 4 would give a height of 750, so the result is
        // 2. An image already smaller than the limits gets 1.
        while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        return sample;
    }
}
