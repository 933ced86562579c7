/*
 * Requests native ads through BatmobiLib.load and, on success, reports the whole response as the
 * loaded ad object. The field getters go through getAd, which picks the first Ad in that response,
 * so each value comes from the first ad and is null, or 0 for the rating, when there is none.
 * registerView binds the host view to that ad and reports an impression at once, and
 * unregisterView reports a close. The constructor keeps the application context, so a null context
 * throws there.
 */
package com.le.fly.ads.batmobi;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import app.notification.AdStrategy;
import adlib.core.base.NativeAdContent;

import adlib.core.common.bean.AdBean;

import com.batmobi.Ad;
import com.batmobi.AdError;
import com.batmobi.BatAdBuild;
import com.batmobi.BatAdType;
import com.batmobi.BatNativeAd;
import com.batmobi.IAdListener;
import com.batmobi.BatmobiLib;

import java.util.List;
import java.util.Map;

/**
 * Native adapter that loads one Batmobi ad at the creative size in creativeSize and exposes its
 * fields through NativeAdContent.
 */
public class BatNativeAdAdapter extends AdStrategy implements NativeAdContent {

    private Context context;
    /**
     * Used both when requesting creatives and when choosing the image in getImageUrl.
     */
    private final static String creativeSize = Ad.AD_CREATIVE_SIZE_1200x627;

    public BatNativeAdAdapter(Context context) {
        super(false);
        this.context = context.getApplicationContext();
    }

    @Override
    public void load(String id) {
        super.load(id);

        // Unlike the Batmobi banner and interstitial, no switch check is made; only the id is
        // validated.
        if (TextUtils.isEmpty(id)) {
            reportLoadFailed("unit id is null");
            return;
        }

        BatmobiLib.load(new BatAdBuild.Builder(context,
                id,
                BatAdType.NATIVE.getType(),
                new IAdListener() {
                    @Override
                    public void onAdLoadFinish(Object response) {
                        // A response with no Ad counts as a failure; on success the whole
                        // response, not the single Ad, is passed to reportLoaded.
                        if (findFirstAd(response) == null) {
                            reportLoadFailed("bat return no ads");
                            return;
                        }
                        reportLoaded(response);
                    }

                    @Override
                    public void onAdError(AdError error) {
                        reportLoadFailed(error.getMsg());
                    }

                    @Override
                    public void onAdShowed() {

                    }

                    @Override
                    public void onAdClosed() {

                    }

                    @Override
                    public void onAdClicked() {
                        // Clicks come from this SDK listener, while impressions are reported in
                        // registerView.
                        reportClick();
                    }
                })
                .setAdsNum(1)
                .setCreatives(new String[]{creativeSize})
                .build());
        reportRequest(id, AdBean.BATMOBI);
    }

    @Override
    public void destroy() {
        // Calls clean on the response object before the base cleanup.
        if (adObject != null && adObject instanceof BatNativeAd) {
            BatNativeAd nativeAd = (BatNativeAd) adObject;
            nativeAd.clean();
        }
        super.destroy();
    }

    @Override
    public String getAdTag() {
        return "bat_sdk";
    }

    private Ad findFirstAd(Object ad) {
        Ad getAd = null;
        // A null argument, a non-BatNativeAd, a null ad list and an empty one all give null.
        if (ad != null && ad instanceof BatNativeAd && ((BatNativeAd) ad).getAds() != null && ((BatNativeAd) ad).getAds().size() > 0) {
            List<Ad> ads = ((BatNativeAd) ad).getAds();
            if (ads != null && ads.size() > 0)
                getAd = ads.get(0);
        }
        return getAd;
    }

    public Ad getAd() {
        return findFirstAd(this.adObject);
    }

    @Nullable
    @Override
    public String getImageUrl() {
        Ad ad = getAd();
        String url;
        if (ad != null) {
            // Takes the first URL at creativeSize first; only when that list is null or empty does
            // it look at the other sizes.
            List<String> imgUrls = ad.getCreatives(creativeSize);
            url = "";
            if (imgUrls != null && imgUrls.size() > 0) {
                url = imgUrls.get(0);
            } else {
                // Fall back to the first image of any other creative size
                Map<String, List<String>> allUrls = ad.getCreatives();
                if (allUrls != null && allUrls.size() > 0) {
                    // Each non-empty entry overwrites url, so entries A:[a1], B:[], C:[c1] in
                    // iteration order give c1; if every list is empty, the result stays the empty
                    // string, not null.
                    for (Map.Entry<String, List<String>> entry : allUrls.entrySet()) {
                        url = entry.getValue().size() > 0 ? entry.getValue().get(0) : url;
                    }
                }
            }
        } else {
            url = null;
        }
        return url;
    }

    @Nullable
    @Override
    public String getIconUrl() {
        Ad ad = getAd();
        String url;
        if (ad != null)
            url = ad.getIcon();
        else
            url = null;
        return url;
    }

    @Override
    public void registerView(View adView) {
        super.registerView(adView);
        Ad ad = getAd();
        // The view is bound only when a BatNativeAd with an Ad is stored, but the impression below
        // is reported in every case.
        if (ad != null && adObject != null &&adObject instanceof BatNativeAd) {
            BatNativeAd nativeAd = (BatNativeAd) adObject;
            nativeAd.registerView(adView, ad);
        }
        reportImpression();
    }

    @Override
    public void unregisterView() {
        super.unregisterView();
        reportClose();
    }

    @Override
    public float getRating() {
        // The rating falls back to 0f when there is no ad.
        float r;
        Ad ad = getAd();
        if (ad != null)
            r = ad.getRate();
        else
            r = 0f;
        return r;
    }

    @Nullable
    @Override
    public String getCallToAction() {
        String s;
        Ad ad = getAd();
        if (ad != null)
            s = ad.getCallToAction();
        else
            s = null;
        return s;
    }

    @Nullable
    @Override
    public String getDescription() {
        String s;
        Ad ad = getAd();
        if (ad != null)
            s = ad.getDescription();
        else
            s = null;
        return s;
    }

    @Nullable
    @Override
    public String getTitle() {
        String s;
        Ad ad = getAd();
        // The title is the ad's name.
        if (ad != null)
            s = ad.getName();
        else
            s = null;
        return s;
    }
}
