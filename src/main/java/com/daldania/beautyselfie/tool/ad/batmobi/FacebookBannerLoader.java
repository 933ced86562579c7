/*
 * An AdSource for Facebook banners. load builds a 50dp-high AdView for the unit and attaches a
 * FacebookAdListener that will hand that same view to the AdLoader. It then starts the load.
 */
package com.daldania.beautyselfie.tool.ad.batmobi;

import android.content.Context;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.sdk.banner.AdLoader;
import com.sdk.banner.AdSource;

/**
 * Facebook banner source ("fb_banner"): hands the loaded 50dp AdView to the AdLoader.
 */
public class FacebookBannerLoader implements AdSource {

    private final Context context;
    private final AdLoader adLoader;

    public FacebookBannerLoader(Context context, AdLoader adLoader) {
        this.context = context;
        this.adLoader = adLoader;
    }

    @Override
    public void load(String unitId) {
        AdView adView = new AdView(context, unitId, AdSize.BANNER_HEIGHT_50);
        // The view is passed in as the loaded object, so on success AdLoader receives the AdView
        // itself and not the SDK's Ad argument.
        adView.setAdListener(new FacebookAdListener(adLoader, adView));
        adView.loadAd();
    }

    @Override
    public String getSourceName() {
        return "fb_banner";
    }
}
