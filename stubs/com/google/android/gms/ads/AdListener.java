/* Stand-in for Google Mobile Ads (AdMob, an outside ad service, not served here): loads are answered
 * on the main looper and fill unless stubs/standin/ad_units.properties lists the unit; show() shows a
 * real Dialog. */
package com.google.android.gms.ads;

/**
 * Events of an AdMob ad; override the ones of interest.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }
}
