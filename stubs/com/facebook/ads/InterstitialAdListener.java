/* Stand-in for the Facebook Audience Network SDK (an outside ad service, not served here): loads are
 * answered on the main looper and fill unless stubs/standin/ad_units.properties lists the unit;
 * show() shows a real Dialog. */
package com.facebook.ads;

/**
 * Adds the full-screen display and dismissal to AdListener.
 */
public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
