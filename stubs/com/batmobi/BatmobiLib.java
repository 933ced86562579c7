/* Stand-in for the Batmobi ad SDK (an outside ad service, not served here): loads are answered on the
 * main looper and fill unless stubs/standin/ad_units.properties lists the placement; interstitials
 * show as a real Dialog, native ads carry a title, text, call to action and an image (ad_creative.png
 * beside this file). */
package com.batmobi;

import android.content.Context;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import standin.StandInAds;

/**
 * Entry point of the SDK: runs requests.
 */
public class BatmobiLib {

    /**
     * Starts the SDK for an app; the stand-in only follows the app's activities, as load does.
     */
    public static void init(Context context, String appId, BatAdConfig config) {
        StandInAds.track(context);
    }

    /**
     * Answers the request on the main looper with a BatNativeAd or BatInterstitialAd, or an error.
     */
    public static void load(final BatAdBuild build) {
        StandInAds.track(build.context);
        StandInAds.answer(new Runnable() {
            @Override
            public void run() {
                if (!StandInAds.fills("batmobi", build.placementId)) {
                    build.listener.onAdError(new AdError(1, "no fill"));
                    return;
                }
                URL image = Ad.class.getResource("ad_creative.png");
                List<Ad> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, build.adsNum); i++) {
                    ads.add(new Ad("Batmobi ad " + (i + 1), "Sponsored content for placement " + build.placementId,
                            "Install", image == null ? "" : image.toString()));
                }
                if (build.adType == BatAdType.INTERSTITIAL_320X480.getType()) {
                    build.listener.onAdLoadFinish(new BatInterstitialAd(build.context, ads.get(0), build.listener));
                } else {
                    build.listener.onAdLoadFinish(new BatNativeAd(ads, build.listener));
                }
            }
        });
    }
}
