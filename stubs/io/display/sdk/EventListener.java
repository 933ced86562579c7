/* Stand-in for the display.io ad SDK (Controller, its EventListener, NativeAdListener; an outside ad
 * service, not served here): loads are answered on the main looper and fill unless
 * stubs/standin/ad_units.properties lists the placement (display.no_fill); ads show as a real
 * Dialog, native ads carry texts and images. */
package io.display.sdk;

import app.ads.core.RewardInfo;

/**
 * The SDK's events, each for a placement id: ready, no ads, shown, clicked, closed, and a rewarded
 * ad watched to the end. The app overrides the ones it needs.
 */
public class EventListener {

    public void onAdReady(String placementId) {
    }

    public void onNoAds(String placementId) {
    }

    public void onAdShown(String placementId) {
    }

    public void onAdClick(String placementId) {
    }

    public void onAdClose(String placementId) {
    }

    public void onRewardedVideoCompleted(String placementId, RewardInfo.Reward reward) {
    }
}
