/* Stand-in for the ad SDK's internal blurred backdrop loader (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.view.web;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads an image in the background and sets it, blurred, as a view's background.
 */
public class BlurredBackdropLoader {

    private final View target;
    private final int radius;
    private int width;
    private int height;

    public BlurredBackdropLoader(View target, int radius) {
        this.target = target;
        this.radius = Math.max(1, radius);
    }

    /** The size (px) the backdrop is made for. */
    public BlurredBackdropLoader setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /** Starts loading; nothing happens for an empty URL or an image that cannot be read. */
    public void load(final String imageUrl) {
        if (TextUtils.isEmpty(imageUrl) || width <= 0 || height <= 0) {
            return;
        }
        com.sdk.facebook.ads.internal.util.common.AdExecutors.background.execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(imageUrl).openStream()) {
                    Bitmap image = BitmapFactory.decodeStream(in);
                    if (image == null) {
                        return;
                    }
                    // Shrinking by the radius and stretching back blurs the picture.
                    Bitmap small = Bitmap.createScaledBitmap(image, Math.max(1, width / radius),
                            Math.max(1, height / radius), true);
                    final Bitmap blurred = Bitmap.createScaledBitmap(small, width, height, true);
                    target.post(new Runnable() {
                        @Override
                        public void run() {
                            target.setBackground(new BitmapDrawable(target.getResources(), blurred));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
