/*
 * An AdSource for Batmobi banners. load creates a BannerAdView for the unit, forwards its loaded,
 * shown, clicked and error events to the shared AdLoader, and then starts loading. A subclass
 * overrides only getSourceName, and that name also appears in the error text.
 */
package com.daldania.beautyselfie.tool.ad.batmobi;

import android.content.Context;

import com.sdk.banner.AdLoader;
import com.sdk.banner.AdSource;
import com.sdk.banner.BannerAdView;
import com.sdk.banner.BannerListener;
import com.sdk.banner.PlacementProvider;

/**
 * Batmobi banner source ("bat_banner"): loads the SDK's BannerAdView for the unit and hands the
 * loaded view to the AdLoader.
 */
public class BatmobiBannerLoader implements AdSource {

    private final Context context;
    private final AdLoader adLoader;

    public BatmobiBannerLoader(Context context, AdLoader adLoader) {
        this.context = context;
        this.adLoader = adLoader;
    }

    @Override
    public void load(String unitId) {
        final BannerAdView bannerView = new BannerAdView(context, unitId, 1);
        bannerView.setListener(new BannerListener() {
            @Override
            public void onLoaded(PlacementProvider provider) {
                // The view itself is handed over as the loaded ad, so AdLoader receives the same
                // object that was loaded.
                adLoader.onAdLoaded(bannerView);
            }

            @Override
            public void onShown(PlacementProvider provider) {
                // For banners, the shown callback counts as the impression.
                adLoader.onImpression();
            }

            @Override
            public void onClicked(PlacementProvider provider) {
                adLoader.onAdClicked();
            }

            @Override
            public void onError(PlacementProvider provider, String message) {
                // The prefix comes from getSourceName() rather than a literal, so a subclass's
                // errors carry the subclass's name.
                adLoader.onAdFailed(getSourceName() + " errorMsg:" + message);
            }
        });
        bannerView.startLoading();
    }

    @Override
    public String getSourceName() {
        return "bat_banner";
    }
}
