/*
 * Two synchronous decoders. Each opens a stream, decodes it in one pass with BitmapFactory and
 * closes it, returning null instead of throwing on I/O errors.
 */
package org.photoart.lib.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap decoding helpers: from the app's assets and from files.
 */
public class BitmapUtil {

    /**
     * Decodes the asset at assetPath (e.g. "filter/image/classic.png"); null when it is missing
     * or not an image.
     */
    public static Bitmap getImageFromAsset(Resources res, String assetPath) {
        InputStream in = null;
        try {
            in = res.getAssets().open(assetPath);
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            // in stays null when open threw, so only a stream that was opened is closed. A failing
            // close is ignored because the decode has already produced its result.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Decodes the file at path, keeping one pixel of every sampleSize in each direction; null
     * when it cannot be decoded.
     */
    public static Bitmap decodeSampledFromFile(String path, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sampleSize of 0 or less becomes 1, a full-size decode. A sampleSize of 4 keeps a
        // quarter of the width and of the height.
        options.inSampleSize = Math.max(1, sampleSize);
        // try-with-resources closes the file even when decoding fails. A missing file throws an
        // IOException and so yields null.
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
