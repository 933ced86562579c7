/*
 * Pairs an ad unit id with an AdMob InterstitialAd and assigns that id to the ad as soon as the
 * pair is built.
 */
package com.daldania.beautyselfie.tool.ad.adbatmobi.holder;

import com.google.android.gms.ads.InterstitialAd;

public class InterstitialUnit {

    private String adUnitId;
    private InterstitialAd interstitialAd;

    public InterstitialUnit(String adUnitId, InterstitialAd interstitialAd) {
        this.adUnitId = adUnitId;
        this.interstitialAd = interstitialAd;
        this.interstitialAd.setAdUnitId(adUnitId);
    }
}
