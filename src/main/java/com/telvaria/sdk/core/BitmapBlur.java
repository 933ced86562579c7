/*
 * Blurs a copy of a bitmap with a stack blur. A horizontal pass blurs each row into the r, g and b
 * arrays, then a vertical pass blurs those columns and writes the result back into pix, keeping
 * each pixel's alpha. Each pass slides an 81-sample window with triangular weights, updating
 * running sums so each step costs the same whatever the radius. If an Exception is thrown, the
 * input bitmap is returned.
 */
package com.telvaria.sdk.core;

import android.graphics.Bitmap;

import java.lang.reflect.Array;

public class BitmapBlur {
    // Stack blur with a fixed radius of 40; radius and canReuseInBitmap are not used.
    public static Bitmap blurBitmap(Bitmap bitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap2;
        Exception e;
        try {
            // Mutable copy in the input's config, so the input is never written.
            Bitmap blurredBitmap = bitmap.copy(bitmap.getConfig(), true);
            int w = blurredBitmap.getWidth();
            int h = blurredBitmap.getHeight();
            int[] pix = new int[(w * h)];
            blurredBitmap.getPixels(pix, 0, w, 0, 0, w, h);
            int wm = w - 1;
            int hm = h - 1;
            int wh = w * h;
            int r[] = new int[wh];
            int g[] = new int[wh];
            int b[] = new int[wh];
            int[] vmin = new int[Math.max(w, h)];
            // dv turns a weighted sum into an average. The weights 41 - |i| for i from -40 to 40
            // add to 1681, and 256 * 1681 = 430336 entries cover every sum of 8-bit channels: all
            // 255 gives 428655, and dv of that is 255.
            int[] dv = new int[430336];
            for (int i = 0; i < dv.length; i++) {
                dv[i] = i / 1681;
            }
            // Ring buffer of the 81 window samples, one r, g, b triple each.
            int[][] stack = (int[][]) Array.newInstance(Integer.TYPE, new int[]{81, 3});
            int yw = 0;
            // divsum is the ring length 81; the divisor 1681 is built into dv.
            int divsum = 81;
            int wi = 0;
            int[] sir;
            for (int y = 0; y < h; y++) {
                int p;
                int bsum2 = 0;
                int gsum2 = 0;
                int rsum2 = 0;
                int routsum2 = 0;
                int goutsum2 = 0;
                int boutsum2 = 0;
                int rinsum2 = 0;
                int ginsum2 = 0;
                int binsum2 = 0;
                // Primes the window for a row: columns left of 0 clamp to 0 and past the end to
                // wm, so edge pixels repeat. Samples at or left of the centre add to the out sums,
                // those right of it to the in sums.
                for (int i2 = -40; i2 <= 40; i2++) {
                    p = pix[Math.min(wm, Math.max(i2, 0)) + wi];
                    sir = stack[i2 + 40];
                    sir[0] = (p >> 16) & 0xff;
                    sir[1] = (p >> 8) & 0xff;
                    sir[2] = p & 0xff;
                    int rbs = 41 - Math.abs(i2);
                    rsum2 += sir[0] * rbs;
                    gsum2 += sir[1] * rbs;
                    bsum2 += sir[2] * rbs;
                    if (i2 > 0) {
                        rinsum2 += sir[0];
                        ginsum2 += sir[1];
                        binsum2 += sir[2];
                    } else {
                        routsum2 += sir[0];
                        goutsum2 += sir[1];
                        boutsum2 += sir[2];
                    }
                }
                int stackpointer = 40;
                for (int x = 0; x < w; x++) {
                    r[wi] = dv[rsum2];
                    g[wi] = dv[gsum2];
                    b[wi] = dv[bsum2];
                    // One step right: the outgoing half leaves the sum, and the oldest slot, 40
                    // behind the centre (index 0 when stackpointer is 40), is overwritten with the
                    // pixel 41 columns ahead.
                    rsum2 -= routsum2;
                    gsum2 -= goutsum2;
                    bsum2 -= boutsum2;
                    sir = stack[((stackpointer - 40) + divsum) % divsum];
                    routsum2 -= sir[0];
                    goutsum2 -= sir[1];
                    boutsum2 -= sir[2];
                    if (y == 0) {
                        // Filled on the first row only, since the look-ahead column depends only
                        // on x, and clamped to the last column.
                        vmin[x] = Math.min((x + 40) + 1, wm);
                    }
                    p = pix[vmin[x] + yw];
                    sir[0] = (p >> 16) & 0xff;
                    sir[1] = (p >> 8) & 0xff;
                    sir[2] = p & 0xff;
                    rinsum2 += sir[0];
                    ginsum2 += sir[1];
                    binsum2 += sir[2];
                    rsum2 += rinsum2;
                    gsum2 += ginsum2;
                    bsum2 += binsum2;
                    // The new centre sample moves from the in half to the out half.
                    stackpointer = (stackpointer + 1) % divsum;
                    sir = stack[stackpointer % divsum];
                    routsum2 += sir[0];
                    goutsum2 += sir[1];
                    boutsum2 += sir[2];
                    rinsum2 -= sir[0];
                    ginsum2 -= sir[1];
                    binsum2 -= sir[2];
                    wi++;
                }
                yw += w;
            }
            // Reads r, g and b, not pix, so it blurs the horizontal result along each column.
            for (int x2 = 0; x2 < w; x2++) {
                int bsum;
                int gsum;
                int rsum;
                int boutsum;
                int goutsum;
                int routsum;
                int binsum;
                int ginsum;
                int rinsum;
                int yi = x2;
                rsum = 0;
                gsum = 0;
                bsum = 0;
                routsum = 0;
                goutsum = 0;
                boutsum = 0;
                rinsum = 0;
                ginsum = 0;
                binsum = 0;
                // yp starts 40 rows above the top; Math.max clamps those rows to row 0.
                int yp = w * -40;
                for (int i3 = -40; i3 <= 40; i3++) {
                    int yi2 = Math.max(0, yp) + x2;
                    sir = stack[i3 + 40];
                    sir[0] = r[yi2];
                    sir[1] = g[yi2];
                    sir[2] = b[yi2];
                    int rbs2 = 41 - Math.abs(i3);
                    rsum += r[yi2] * rbs2;
                    gsum += g[yi2] * rbs2;
                    bsum += b[yi2] * rbs2;
                    if (i3 > 0) {
                        rinsum += sir[0];
                        ginsum += sir[1];
                        binsum += sir[2];
                    } else {
                        routsum += sir[0];
                        goutsum += sir[1];
                        boutsum += sir[2];
                    }
                    // yp stops advancing at the last row, so in images shorter than 41 rows the
                    // lower samples repeat row hm.
                    if (i3 < hm) {
                        yp += w;
                    }
                }
                int stackpointer2 = 40;
                int y2 = 0;
                while (y2 < h) {
                    // -16777216 is 0xFF000000, so the alpha byte of pix is kept and the three
                    // averaged channels replace the rest.
                    pix[yi] = (-16777216 & pix[yi]) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];
                    rsum -= routsum;
                    gsum -= goutsum;
                    bsum -= boutsum;
                    sir = stack[((stackpointer2 - 40) + divsum) % divsum];
                    routsum -= sir[0];
                    goutsum -= sir[1];
                    boutsum -= sir[2];
                    if (x2 == 0) {
                        // vmin is reused for row offsets 41 rows down, clamped to the last row and
                        // computed at column 0 only; its length max(w, h) fits both passes.
                        vmin[y2] = Math.min(y2 + 41, hm) * w;
                    }
                    int p2 = vmin[y2] + x2;
                    sir[0] = r[p2];
                    sir[1] = g[p2];
                    sir[2] = b[p2];
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                    rsum += rinsum;
                    gsum += ginsum;
                    bsum += binsum;
                    stackpointer2 = (stackpointer2 + 1) % divsum;
                    sir = stack[stackpointer2];
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                    rinsum -= sir[0];
                    ginsum -= sir[1];
                    binsum -= sir[2];
                    yi += w;
                    y2++;
                }
            }
            blurredBitmap.setPixels(pix, 0, w, 0, 0, w, h);
            return blurredBitmap;
        } catch (Exception e2) {
            e = e2;
            // The original is returned, so a caller can't tell from the result whether blurring
            // took place.
            bitmap2 = bitmap;
            e.printStackTrace();
            return bitmap2;
        }
    }
}
