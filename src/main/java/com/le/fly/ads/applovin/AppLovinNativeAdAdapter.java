/*
 * Loads one AppLovin native ad and exposes its text, rating and image URLs through
 * NativeAdContent, along with click and impression tracking for the host's view. load asks the
 * native ad service for a single ad, checks that the first list entry is an AppLovinNativeAd, and
 * hands it to reportLoaded on the main thread. The getters read adObject and return null, or 0 for
 * the rating, when it is absent or of another type. registerView and bindCarouselView both need a
 * loaded AppLovinNativeAd and isReady(). Both route clicks through launchClick, which opens the
 * ad's target and reports the click.
 */
package com.le.fly.ads.applovin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.View;

import adlib.core.base.NativeAdContent;
import adlib.core.base.CarouselCardState;
import adlib.core.base.ThreadUtils;
import com.le.fly.ads.config.AdConfig;
import app.notification.AdStrategy;
import adlib.core.common.bean.AdBean;
import adlib.core.common.bean.AppLovinSdkHolder;
import adlib.core.common.ui.view.InlineCarouselCardMediaView;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.nativeAds.AppLovinNativeAdLoadListener;
import com.applovin.sdk.AppLovinPostbackListener;

import java.util.List;

public class AppLovinNativeAdAdapter extends AdStrategy implements NativeAdContent {

    private Context context;

    public AppLovinNativeAdAdapter(Context context) {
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
        if (AppLovinSdkHolder.getSdk() == null) {
            reportLoadFailed("applovin not init...");
            return;
        }
        // Asks for exactly one ad, so only the first list element is examined.
        AppLovinSdkHolder.getSdk().getNativeAdService().loadNativeAds(1, new AppLovinNativeAdLoadListener() {
            @Override
            public void onNativeAdsLoaded(List appLovinNativeAds) {
                // A null or empty list and a null first element are all reported with the same
                // message.
                if (appLovinNativeAds == null || appLovinNativeAds.size() == 0) {
                    reportLoadFailed("loaded size == 0");
                    return;
                }
                Object adObj = appLovinNativeAds.get(0);
                if(adObj == null) {
                    reportLoadFailed("loaded size == 0");
                    return;
                }
                // An element of any other type fails with its class name in the reason.
                if (!(adObj instanceof AppLovinNativeAd)) {
                    reportLoadFailed("loaded ad not AppLovinNativeAd:"+adObj.getClass().getName());
                    return;
                }
                final AppLovinNativeAd nativeAd = (AppLovinNativeAd) appLovinNativeAds.get(0);
                // Only the success report is moved to the main thread; failures are reported
                // directly from the callback.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        reportLoaded(nativeAd);
                    }
                });
            }

            @Override
            public void onNativeAdsFailedToLoad(int errorCode) {
                reportLoadFailed("errorCode" + errorCode);
            }
        });
        reportRequest(id, AdBean.APPLOVIN);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public String getAdTag() {
        return "alv_sdk";
    }

    /**
     * CTA Button
     */
    @Nullable
    @Override
    public String getCallToAction() {
        return adObject != null && adObject instanceof AppLovinNativeAd ? ((AppLovinNativeAd) adObject).getCtaText() : null;
    }

    /**
     * Description
     */
    @Nullable
    @Override
    public String getDescription() {
        return adObject != null && adObject instanceof AppLovinNativeAd ? ((AppLovinNativeAd) adObject).getDescriptionText() : null;
    }

    /**
     * Title
     */
    @Nullable
    @Override
    public String getTitle() {
        return adObject != null && adObject instanceof AppLovinNativeAd ? ((AppLovinNativeAd) adObject).getTitle() : null;
    }

    /**
     * Star Rating
     */
    @Override
    public float getRating() {
        // A missing or foreign adObject gives 0f rather than null because the return type is a
        // primitive float.
        return adObject != null && adObject instanceof AppLovinNativeAd ? ((AppLovinNativeAd) adObject).getStarRating() : 0f;
    }

    /**
     * Main image
     */
    @Nullable
    @Override
    public String getImageUrl() {
        return adObject != null && adObject instanceof AppLovinNativeAd ? ((AppLovinNativeAd) adObject).getImageUrl() : null;
    }

    /**
     * icon
     */
    @Nullable
    @Override
    public String getIconUrl() {
        return adObject != null && adObject instanceof AppLovinNativeAd ? ((AppLovinNativeAd) adObject).getIconUrl() : null;
    }

    /**
     * Returns without touching the view when the carousel is null, the ad is not an
     * AppLovinNativeAd, or the ad is not ready.
     */
    public void bindCarouselView(InlineCarouselCardMediaView carouselView) {
        if (carouselView == null) {
            return;
        }
        if (adObject == null || !(adObject instanceof AppLovinNativeAd)) {
            return;
        }
        if(!isReady()) {
            return;
        }
        carouselView.setAd((AppLovinNativeAd) adObject);
        carouselView.setCardState(new CarouselCardState());
        carouselView.setSdk(AppLovinSdkHolder.getSdk());
        carouselView.setUiHandler(new Handler(Looper.getMainLooper()));
        // setUpView runs only after the ad, a new card state, the SDK and a main-looper handler
        // are set on the view.
        carouselView.setUpView();
        carouselView.setLearnMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchClick();
            }
        });

        // Playback starts last, after setup and after the learn-more listener is in place.
        carouselView.playMedia();
    }

    /**
     * The listeners set in bindCarouselView and registerView outlive those calls, so the type and
     * readiness checks run again when the click happens.
     */
    private void launchClick() {
        if (adObject == null || !(adObject instanceof AppLovinNativeAd)) {
            return;
        }
        if(!isReady()) {
            return;
        }
        AppLovinNativeAd ad = (AppLovinNativeAd) adObject;
        // Uses the stored context, or AdConfig's context when the constructor received null.
        ad.launchClickTarget(context != null ? context : AdConfig.getContext());
        // The click is reported after the target is launched, and only when every check above has
        // passed.
        reportClick();
    }

    @Override
    public void registerView(View adView) {
        // The base registration runs before the null, type and readiness checks, so it happens
        // even when no tracking is attached.
        super.registerView(adView);
        if (adView == null) {
            return;
        }
        if(adObject == null || !(adObject instanceof AppLovinNativeAd)) {
            return;
        }
        if(!isReady()) {
            return;
        }
        final AppLovinNativeAd ad = (AppLovinNativeAd) adObject;
        // The impression is reported only when the tracking postback succeeds; a failed postback
        // reports nothing.
        ad.trackImpression(new AppLovinPostbackListener() {
            @Override
            public void onPostbackSuccess(String s) {
                reportImpression();
            }

            @Override
            public void onPostbackFailure(String s, int i) {
            }
        });
        // Replaces any click listener the host view already had.
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchClick();
            }
        });
    }

    @Override
    public void unregisterView() {
        super.unregisterView();
        if(adObject != null && adObject instanceof AppLovinNativeAd) {

        }
        // A close is reported on every unregister, whatever the ad type.
        reportClose();
    }
}
