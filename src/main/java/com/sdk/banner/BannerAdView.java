/*
 * Requests native ads for one placement from BatmobiLib and renders the first returned ad as a
 * horizontal row: a 50dp image, a title that takes the remaining width, and the call-to-action
 * text. startLoading builds the request with an anonymous listener that turns the library's
 * callbacks into BannerListener events and passes this view as the PlacementProvider. Drawing and
 * impression registration are split: showAd stores the ad, and registerShownAd hands it to the
 * library only once the view is attached, whichever of the two comes last.
 */
package com.sdk.banner;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.batmobi.Ad;
import com.batmobi.AdError;
import com.batmobi.BatAdBuild;
import com.batmobi.BatAdType;
import com.batmobi.BatNativeAd;
import com.batmobi.IListAdListener;
import com.batmobi.BatmobiLib;
import com.sdk.util.AdImageLoader;
import com.sdk.util.AdLogger;

/**
 * The SDK's own banner: loads Batmobi native ads for a placement and shows the first one as a
 * row of image, title and call to action.
 */
public class BannerAdView extends LinearLayout implements PlacementProvider {

    private final String placementId;
    private final int adsNum;
    /**
     * Optional; every callback checks it for null, so events are dropped while none is set.
     */
    private BannerListener listener;
    /** The ad laid out by showAd, registered (its impression) once this view is on screen. */
    private BatNativeAd shownNativeAd;
    /**
     * Passed with shownNativeAd to registerView; unlike that field, it is not cleared afterwards.
     */
    private Ad shownAd;

    /**
     * adsNum is how many ads the request asks for.
     */
    public BannerAdView(Context context, String placementId, int adsNum) {
        super(context);
        this.placementId = placementId;
        this.adsNum = adsNum;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    /**
     * Each call sends a new request; a later successful result replaces the row built from an
     * earlier one.
     */
    public void startLoading() {
        // The request asks for adsNum ads of the 320x200 creative size, but showAd displays only
        // the first.
        BatAdBuild.Builder builder = new BatAdBuild.Builder(getContext(), placementId, BatAdType.NATIVE.getType(),
                new IListAdListener() {
                    @Override
                    public void onAdLoadFinish(Object result) {
                        // A result that is not a BatNativeAd, or has an empty ad list, is reported
                        // as an error, so showAd can always take index 0.
                        if (result instanceof BatNativeAd && !((BatNativeAd) result).getAds().isEmpty()) {
                            showAd((BatNativeAd) result);
                            if (listener != null) {
                                listener.onLoaded(BannerAdView.this);
                            }
                        } else if (listener != null) {
                            listener.onError(BannerAdView.this, "bat return no ads");
                        }
                    }

                    @Override
                    public void onAdError(AdError error) {
                        if (listener != null) {
                            listener.onError(BannerAdView.this, "bat errorMsg:" + error.getErrorCode() + "-" + error.getMsg());
                        }
                    }

                    // The callbacks without an argument do nothing; shown and clicked events come
                    // from the overloads that receive the Ad.
                    @Override
                    public void onAdShowed() {
                    }

                    @Override
                    public void onAdShowed(Ad ad) {
                        if (listener != null) {
                            listener.onShown(BannerAdView.this);
                        }
                    }

                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        if (listener != null) {
                            listener.onClicked(BannerAdView.this);
                        }
                    }

                    @Override
                    public void onAdClosed() {
                    }
                }).setAdsNum(adsNum).setCreatives(Ad.AD_CREATIVE_SIZE_320X200);
        AdLogger.log("BannerAd", "load bat banner " + placementId);
        BatmobiLib.load(builder.build());
    }

    private void showAd(BatNativeAd batNativeAd) {
        Ad ad = batNativeAd.getAds().get(0);
        removeAllViews();
        // 50 density-independent pixels in physical pixels, truncated: for example 100 at density
        // 2.0 and 131 at density 2.625.
        int size = (int) (50 * getResources().getDisplayMetrics().density);
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(size, size));
        AdImageLoader.load(image, ad.getImageUrl(), "BannerAd");
        TextView title = new TextView(getContext());
        title.setText(ad.getName());
        // Width 0 with weight 1 lets the title fill whatever room the image and the action text
        // leave.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView action = new TextView(getContext());
        action.setText(ad.getCallToAction());
        addView(action);
        // Stored only after the row exists, so registration always covers the finished views.
        shownNativeAd = batNativeAd;
        shownAd = ad;
        // When the view is not attached yet, onAttachedToWindow does the registration later.
        if (isAttachedToWindow()) {
            registerShownAd();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers an ad that showAd stored while the view was detached; on a later re-attach the
        // field is already null and nothing happens.
        registerShownAd();
    }

    private void registerShownAd() {
        if (shownNativeAd != null) {
            shownNativeAd.registerView(this, shownAd);
            // Cleared so each loaded ad is registered at most once, even if the view is detached
            // and attached again.
            shownNativeAd = null;
        }
    }
}
