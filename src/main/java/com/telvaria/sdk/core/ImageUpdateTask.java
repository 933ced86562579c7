/*
 * Applies a loaded cover image to an EndPageView; onBitmapLoaded builds it with the blurred
 * drawable and posts it, so the views are touched on the UI thread.
 */
package com.telvaria.sdk.core;

import android.graphics.drawable.Drawable;

/**
 * 主线程刷新UI代码 {@link android.support.annotation.UiThread}
 */
final class ImageUpdateTask implements Runnable {

    /** 结束页 */
    private EndPageView endPage;
    private Drawable drawable;

    ImageUpdateTask(EndPageView endPage, Drawable drawable) {
        this.endPage = endPage;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        try {
            // Type 1 is the split layout, which only has the video cover; any other type shows the
            // full image in coverImage and takes the blurred strip as the whole page background.
            if (endPage.type != 1) {
                endPage.coverImage.setImageBitmap(endPage.frameBitmap);
                endPage.setBackgroundDrawable(drawable);
            } else {
                endPage.videoCover.getImageView().setImageBitmap(endPage.frameBitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
