/*
 * Frees the three cover bitmaps of an EndPageView; EndPageView.notifyReady posts it to run about
 * 300 ms later on the UI thread.
 */
package com.telvaria.sdk.core;

/**
 * Bitmap回收
 *
 */
final class BitmapRecycleTask implements Runnable {
    /** 结束页 */
    private EndPageView endPage;

    BitmapRecycleTask(EndPageView endPageView) {
        endPage = endPageView;
    }

    @Override
    public final void run() {
        // A bitmap may still be null if no image arrived, or already recycled by an earlier run
        // because notifyReady can fire more than once; both cases are skipped.
        if (endPage.cropBitmap != null && !endPage.cropBitmap.isRecycled()) {
            endPage.cropBitmap.recycle();
        }
        if (endPage.blurredBitmap != null && !endPage.blurredBitmap.isRecycled()) {
            endPage.blurredBitmap.recycle();
        }
        if (endPage.frameBitmap != null && !endPage.frameBitmap.isRecycled()) {
            endPage.frameBitmap.recycle();
        }
    }
}
