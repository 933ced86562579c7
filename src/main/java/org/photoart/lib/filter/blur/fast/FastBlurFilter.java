/*
 * blur copies the pixels into an int array and runs boxPass twice: along rows into temp, then
 * along columns back into pixels. Together the passes average over a square of side 2*radius+1.
 * boxPass serves both directions by taking the index distance between neighbours and between lines
 * as arguments. Work per pixel grows with the radius because each window is summed afresh.
 */
package org.photoart.lib.filter.blur.fast;

import android.graphics.Bitmap;

/**
 * A fast box blur (one horizontal and one vertical pass, each pixel averaged with its neighbours
 * up to radius away).
 */
public class FastBlurFilter {

    /**
     * Blurs source by radius pixels. With reuse and a mutable source the source itself is
     * blurred and returned; otherwise a blurred copy is returned. Null in, null out.
     */
    public static Bitmap blur(Bitmap source, int radius, boolean reuse) {
        if (source == null) {
            return null;
        }
        // A copy is always ARGB_8888 and mutable, which setPixels below requires.
        Bitmap bitmap = reuse && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        // A radius below 1 skips the passes, but the reuse rule still decides whether the source
        // or a copy comes back.
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        // The horizontal pass treats rows as lines, with neighbours one index apart and rows w
        // apart. The vertical pass swaps len and count and uses step w, so it walks the columns of
        // the row-blurred data. Each pass reads only in and writes only out, which is why the two
        // arrays must differ.
        boxPass(pixels, temp, w, h, radius, 1, w);
        boxPass(temp, pixels, h, w, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages along lines of length len (count lines); step is the index distance between
     * neighbours in a line, lineStep between the starts of two lines.
     */
    private static void boxPass(int[] in, int[] out, int len, int count, int radius, int step, int lineStep) {
        for (int line = 0; line < count; line++) {
            int start = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges and n counts only the pixels inside it, so
                // edges average fewer samples rather than padding. With radius 2 at i=0, indices
                // 0..2 are used and n is 3.
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                    int c = in[start + k * step];
                    // An unsigned shift keeps alpha in 0-255; a signed shift would make it
                    // negative for opaque pixels.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Integer division truncates each channel's average.
                out[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
