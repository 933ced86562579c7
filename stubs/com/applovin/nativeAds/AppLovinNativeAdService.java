/* Stand-in for the AppLovin ad SDK, old 7.x/8.x API (an outside ad service, not served here): loads
 * are answered on the main looper and fill unless stubs/standin/ad_units.properties lists the ad
 * size (applovin.no_fill); native ads carry texts, a rating and an image (ad_image.png beside this
 * file). */
package com.applovin.nativeAds;

import com.applovin.sdk.AppLovinAdService;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import standin.StandInAds;

/**
 * Loads native ads.
 */
public class AppLovinNativeAdService {

    /**
     * Answers on the main looper with count ads, or NO_FILL.
     */
    public void loadNativeAds(final int count, final AppLovinNativeAdLoadListener listener) {
        StandInAds.answer(new Runnable() {
            @Override
            public void run() {
                if (!StandInAds.fills("applovin", "NATIVE")) {
                    listener.onNativeAdsFailedToLoad(AppLovinAdService.NO_FILL);
                    return;
                }
                URL image = AppLovinNativeAd.class.getResource("ad_image.png");
                String url = image == null ? "" : image.toString();
                List<AppLovinNativeAd> ads = new ArrayList<>();
                // In this stub every ad carries fixed texts, a 4.5 rating and a bundled image,
                // while AppLovin returns the served ads' content.
                for (int i = 0; i < Math.max(1, count); i++) {
                    ads.add(new AppLovinNativeAd("AppLovin ad " + (i + 1), "Sponsored content", "Install", 4.5f,
                            url, url));
                }
                listener.onNativeAdsLoaded(ads);
            }
        });
    }
}
