/*
 * Counts interstitial shows and stores a wall-clock time in static fields; both change together
 * under the class lock, so they stay in step.
 */
package com.le.fly.sdk.ads.facebook;

/**
 * Keeps count of the Facebook interstitials shown and when the last one was.
 */
public class FacebookAdHelper {

    private static int shownCount;
    private static long lastShownMillis;

    /**
     * Called just before a Facebook interstitial is shown.
     */
    public static synchronized void onInterstitialShow() {
        shownCount++;
        lastShownMillis = System.currentTimeMillis();
    }
}
