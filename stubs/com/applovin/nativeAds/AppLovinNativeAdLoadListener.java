/* Stand-in for the AppLovin ad SDK, old 7.x/8.x API (an outside ad service, not served here): loads
 * are answered on the main looper and fill unless stubs/standin/ad_units.properties lists the ad
 * size (applovin.no_fill); native ads carry texts, a rating and an image (ad_image.png beside this
 * file). */
package com.applovin.nativeAds;

import java.util.List;

/**
 * Answer of a native load: a list of AppLovinNativeAd, or an error code.
 */
public interface AppLovinNativeAdLoadListener {

    void onNativeAdsLoaded(List nativeAds);

    void onNativeAdsFailedToLoad(int errorCode);
}
