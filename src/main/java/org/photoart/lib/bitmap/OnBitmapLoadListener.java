/*
 * Called once per AsyncBitmapLoader.loadBitmap call, with the decoded bitmap or null.
 */
package org.photoart.lib.bitmap;

import android.graphics.Bitmap;

/**
 * Receives a bitmap loaded by AsyncBitmapLoader, on the main thread (null when it failed).
 */
public interface OnBitmapLoadListener {
    void showBitmap(Bitmap bitmap);
}
