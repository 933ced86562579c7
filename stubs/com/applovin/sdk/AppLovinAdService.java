/* Stand-in for the AppLovin ad SDK, old 7.x/8.x API (an outside ad service, not served here): loads
 * are answered on the main looper and fill unless stubs/standin/ad_units.properties lists the ad
 * size (applovin.no_fill); interstitials show as a real Dialog, banners as a small view. */
package com.applovin.sdk;

import standin.StandInAds;

/**
 * Loads full-screen and banner ads.
 */
public class AppLovinAdService {

    /** The error code of an empty answer. */
    public static final int NO_FILL = 204;

    /**
     * Answers on the main looper with an ad of that size, or NO_FILL.
     */
    public void loadNextAd(final AppLovinAdSize size, final AppLovinAdLoadListener listener) {
        StandInAds.answer(new Runnable() {
            @Override
            public void run() {
                if (StandInAds.fills("applovin", size.getLabel())) {
                    listener.adReceived(new AppLovinAd(size));
                } else {
                    listener.failedToReceiveAd(NO_FILL);
                }
            }
        });
    }
}
