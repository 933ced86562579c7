/*
 * Loads a Batmobi banner view for a unit id and passes its error, load, click and show callbacks
 * on to the AdStrategy reports. Unlike the AppLovin adapters, it passes a switch flag to the base,
 * by default from AdConfig.getBannerFlag(). load fails early when isSwitchOn() is false or the id
 * is empty.
 */
package com.le.fly.ads.batmobi;

import android.content.Context;
import android.text.TextUtils;

import app.notification.AdStrategy;

import adlib.core.common.bean.AdBean;

import com.le.fly.ads.config.AdConfig;
import com.sdk.banner.BannerAdView;
import com.sdk.banner.BannerListener;
import com.sdk.banner.PlacementProvider;

public class BatBannerAd2 extends AdStrategy {

    private Context context;

    public BatBannerAd2(Context context) {
        // The one-argument form takes its flag from AdConfig instead of a caller's value.
        this(context, AdConfig.getBannerFlag());
    }

    public BatBannerAd2(Context context, boolean flag) {
        super(flag);
        this.context = context;
    }

    @Override
    public String getAdTag() {
        return "bat_ban";
    }

    @Override
    public void load(String id) {
        super.load(id);
        // The switch check and the id check both return before reportRequest, so a refused load
        // reports only a failure.
        if (!isSwitchOn()) {
            reportLoadFailed(getAdTag() + " no switch");
            return;
        }
        if (TextUtils.isEmpty(id)) {
            reportLoadFailed("unit id is null");
            return;
        }
        final BannerAdView adView = new BannerAdView(context, id, 1);
        adView.setListener(new BannerListener() {
            @Override
            public void onError(PlacementProvider placementProvider, String error) {
                reportLoadFailed(error);
            }

            @Override
            public void onLoaded(PlacementProvider placementProvider) {
                // The view itself is reported as the loaded ad, and destroy later checks adObject
                // for this type.
                reportLoaded(adView);
            }

            @Override
            public void onClicked(PlacementProvider placementProvider) {
                reportClick();
            }

            @Override
            public void onShown(PlacementProvider placementProvider) {
                reportImpression();
            }
        });
        // Loading starts before the request is reported; both happen within this call.
        adView.startLoading();
        reportRequest(id, AdBean.BATMOBI);
    }

    @Override
    public void destroy() {
        // The banner leaves the host's view and reports nothing more.
        if (adObject instanceof BannerAdView) {
            ((BannerAdView) adObject).setListener(null);
            unregisterView();
        }
        super.destroy();
    }

}
