/*
 * Loads a Batmobi interstitial view for a unit id and shows it on demand. The SDK's shown,
 * dismissed, error, loaded and clicked events are mapped to the AdStrategy reports. load refuses
 * to run when the switch is off or the id is empty. show acts only when a loaded
 * InterstitialAdView is stored and isReady() holds, and destroy clears the listener before
 * destroying the view.
 */
package com.le.fly.ads.batmobi;

import android.content.Context;
import android.text.TextUtils;

import app.notification.AdStrategy;
import adlib.core.base.ShowableAd;

import adlib.core.common.bean.AdBean;

import com.sdk.banner.InterstitialAdView;
import com.sdk.banner.InterstitialEventListener;
import com.sdk.banner.PlacementProvider;

public class BatInterstitialAd extends AdStrategy implements ShowableAd {

    private Context context;


    public BatInterstitialAd(Context context) {
        super(false);
        this.context = context;
    }

    @Override
    public boolean isReady() {
        return super.isReady();
    }

    @Override
    public void load(String id) {
        super.load(id);
        // Both early exits return before reportRequest, so a refused load reports only a failure.
        if (!isSwitchOn()) {
            reportLoadFailed(getAdTag() + " no switch");
            return;
        }
        if (TextUtils.isEmpty(id)) {
            reportLoadFailed("unit id is null");
            return;
        }
        final InterstitialAdView ad = new InterstitialAdView(context, id);
        ad.setListener(new InterstitialEventListener() {
            @Override
            public void onAdShown(PlacementProvider placementProvider) {
                reportImpression();
            }

            @Override
            public void onAdDismissed(PlacementProvider placementProvider) {
                reportClose();
            }

            @Override
            public void onError(PlacementProvider placementProvider, String error) {
                // Every onError is reported as a load failure, even one that arrives after
                // loading.
                reportLoadFailed(error);
            }

            @Override
            public void onLoaded(PlacementProvider placementProvider) {
                // The view is reported as the loaded ad; show and destroy expect adObject to be an
                // InterstitialAdView.
                reportLoaded(ad);
            }

            @Override
            public void onClicked(PlacementProvider placementProvider) {
                reportClick();
            }

            // onShown is ignored; impressions come from onAdShown, so onShown is not counted on
            // top of it.
            @Override
            public void onShown(PlacementProvider placementProvider) {

            }
        });
        ad.loadAd();
        reportRequest(id, AdBean.BATMOBI);
    }

    @Override
    public String getAdTag() {
        return "bat_ins";
    }

    @Override
    public void destroy() {
        if (adObject != null && adObject instanceof InterstitialAdView) {
            InterstitialAdView adInstance = (InterstitialAdView) adObject;
            // The listener is cleared first so that tearing down the view triggers no further
            // reports.
            adInstance.setListener(null);
            adInstance.destroy();
        }
        super.destroy();
    }

    @Override
    public void show() {
        // A missing, foreign or not-ready ad makes show do nothing.
        if (adObject != null && adObject instanceof InterstitialAdView && isReady()) {
            InterstitialAdView adInstance = (InterstitialAdView) adObject;
            adInstance.show();
        }
    }
}
