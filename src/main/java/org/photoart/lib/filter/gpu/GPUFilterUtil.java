/*
 * filter reads every pixel into an array and applies one affine colour transform per pixel, built
 * from the type's six values. It clamps each channel and writes the result into a new ARGB_8888
 * bitmap of the same size.
 */
package org.photoart.lib.filter.gpu;

import android.graphics.Bitmap;

/**
 * Applies a GPUFilterType to a Bitmap on the CPU, pixel by pixel.
 */
public class GPUFilterUtil {

    /**
     * Returns a new ARGB_8888 bitmap holding src with the filter's colour transform applied; src
     * is left untouched. Alpha is kept.
     */
    public static Bitmap filter(Bitmap src, GPUFilterType type) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        float s = type.saturation;
        float c = type.contrast;
        // Saturation matrix around the luminance weights, then contrast around 128.
        float lr = 0.299f * (1 - s);
        float lg = 0.587f * (1 - s);
        float lb = 0.114f * (1 - s);
        // Contrast and brightness fold into one offset, because c*(x-128)+128+brightness equals
        // c*x + 128*(1-c) + brightness.
        float offset = 128 * (1 - c) + type.brightness;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xff;
            int g = (p >> 8) & 0xff;
            int b = p & 0xff;
            float nr = c * ((lr + s) * r + lg * g + lb * b) + offset + type.tintRed;
            float ng = c * (lr * r + (lg + s) * g + lb * b) + offset + type.tintGreen;
            float nb = c * (lr * r + lg * g + (lb + s) * b) + offset + type.tintBlue;
            // The alpha byte is copied from the source pixel; only the colour channels are
            // transformed.
            pixels[i] = (p & 0xff000000) | (clamp(nr) << 16) | (clamp(ng) << 8) | clamp(nb);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private static int clamp(float v) {
        // Truncates rather than rounds, so 254.9 becomes 254.
        return v < 0 ? 0 : (v > 255 ? 255 : (int) v);
    }
}
