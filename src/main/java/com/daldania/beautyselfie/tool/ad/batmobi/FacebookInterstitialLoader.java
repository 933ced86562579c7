/*
 * An AdSource for Facebook interstitials. load creates an InterstitialAd for the unit and attaches
 * a FacebookAdListener that hands that same ad object to the AdLoader on success. It then starts
 * loading.
 */
package com.daldania.beautyselfie.tool.ad.batmobi;

import android.content.Context;

import com.facebook.ads.InterstitialAd;
import com.sdk.banner.AdLoader;
import com.sdk.banner.AdSource;

/**
 * Facebook interstitial source ("fb_ins"): hands the loaded InterstitialAd to the AdLoader.
 */
public class FacebookInterstitialLoader implements AdSource {

    private final Context context;
    private final AdLoader adLoader;

    public FacebookInterstitialLoader(Context context, AdLoader adLoader) {
        this.context = context;
        this.adLoader = adLoader;
    }

    @Override
    public void load(String unitId) {
        InterstitialAd interstitialAd = new InterstitialAd(context, unitId);
        // Events reach AdLoader through the shared listener, so errors read "fb errorMsg:..." here
        // as well, just as they do for the banner.
        interstitialAd.setAdListener(new FacebookAdListener(adLoader, interstitialAd));
        interstitialAd.loadAd();
    }

    @Override
    public String getSourceName() {
        return "fb_ins";
    }
}
