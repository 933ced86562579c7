package org.photoart.libnativemanager;

/**
 * Result of a native ad view's load.
 */
public interface NativeAdLoadListener {

    void onLoadSuccess();

    void onLoadFail();

    /**
     * The layout style the ad was laid out in.
     */
    void onAdStyle(String adStyle);
}
