/* Stand-in for the AppLovin ad SDK, old 7.x/8.x API (an outside ad service, not served here): loads
 * are answered on the main looper and fill unless stubs/standin/ad_units.properties lists the ad
 * size (applovin.no_fill); interstitials show as a real Dialog, banners as a small view. */
package com.applovin.sdk;

/**
 * Answer of a tracking call.
 */
public interface AppLovinPostbackListener {

    void onPostbackSuccess(String url);

    void onPostbackFailure(String url, int errorCode);
}
