/*
 * Extends BannerListener with callbacks for an interstitial being shown and being dismissed.
 */
package com.sdk.banner;

public interface InterstitialEventListener extends BannerListener {

    public void onAdShown(PlacementProvider adContainer);

    /**
     * 插屏被关闭
     */
    public void onAdDismissed(PlacementProvider adContainer);
}
