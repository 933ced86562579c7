/*
 * A vertical LinearLayout that loads a native ad for its placement through an AdLoader of its own.
 * When an ad arrives, it replaces its children with an image, a title, a description and a
 * call-to-action button, and then registers itself with the native ad. Nothing is fetched until
 * loadAd is called. The outcome goes to the optional NativeAdLoadListener, with the style name
 * sent just before success. Each loadAd call creates a new AdLoader, so calling it again fetches a
 * new ad and rebuilds the children.
 */
package com.daldania.beautyselfie.tool.ad.strategy;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.batmobi.Ad;
import com.batmobi.BatNativeAd;
import com.sdk.banner.AdLoader;
import com.sdk.banner.BannerListener;
import com.sdk.banner.PlacementProvider;
import com.sdk.util.AdImageLoader;
import com.sdk.util.AdLogger;

import org.photoart.libnativemanager.NativeAdLayout;
import org.photoart.libnativemanager.NativeAdLoadListener;

/**
 * A native ad view: loads a placement's Batmobi native ad through AdLoader and lays it out (image,
 * title, text, call to action) in its style.
 */
public class BatmobiNativeView extends LinearLayout {

    private final String placementId;
    private final NativeAdLayout.Style style;
    /**
     * Optional: every use checks for null, so loading without a listener only skips the callbacks.
     * It must be set before the load finishes for the result to be heard.
     */
    private NativeAdLoadListener loadListener;

    public BatmobiNativeView(Context context, String placementId) {
        // Without an explicit style, the view uses HOMETOP.
        this(context, placementId, NativeAdLayout.Style.HOMETOP);
    }

    public BatmobiNativeView(Context context, String placementId, NativeAdLayout.Style style) {
        super(context);
        this.placementId = placementId;
        this.style = style;
        setOrientation(VERTICAL);
    }

    public void setNativeAdLoadSuccessListener(NativeAdLoadListener listener) {
        this.loadListener = listener;
    }

    public void loadAd() {
        final AdLoader adLoader = new AdLoader(getContext(), placementId);
        adLoader.setListener(new BannerListener() {
            @Override
            public void onLoaded(PlacementProvider provider) {
                // The ad is read from the AdLoader, not from the provider. It must be a
                // BatNativeAd with at least one entry; anything else, including an empty list or
                // another ad type, is reported as a failure.
                Object ad = adLoader.getAdObject();
                if (ad instanceof BatNativeAd && !((BatNativeAd) ad).getAds().isEmpty()) {
                    showAd((BatNativeAd) ad);
                    if (loadListener != null) {
                        // The style name is sent before onLoadSuccess, so the listener already has
                        // it when it hears the load succeeded.
                        loadListener.onAdStyle(style.name());
                        loadListener.onLoadSuccess();
                    }
                } else if (loadListener != null) {
                    loadListener.onLoadFail();
                }
            }

            @Override
            public void onShown(PlacementProvider provider) {
            }

            @Override
            public void onClicked(PlacementProvider provider) {
            }

            @Override
            public void onError(PlacementProvider provider, String message) {
                // The error is logged with the placement id and then reported as a failure.
                AdLogger.log("NativeAd", placementId + ": " + message);
                if (loadListener != null) {
                    loadListener.onLoadFail();
                }
            }
        });
        adLoader.loadAd();
    }

    private void showAd(BatNativeAd nativeAd) {
        // Only the first ad is shown; loadAd has already checked that the list is not empty.
        Ad ad = nativeAd.getAds().get(0);
        // Clearing first means a repeated load replaces the old children instead of adding to
        // them.
        removeAllViews();
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 160dp converted to pixels; at density 2.0 this is 320px, and the cast drops any
        // fraction.
        int imageHeight = (int) (160 * getResources().getDisplayMetrics().density);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, imageHeight));
        AdImageLoader.load(image, ad.getImageUrl(), "NativeAd");
        TextView title = new TextView(getContext());
        title.setText(ad.getName());
        title.setTextSize(18);
        addView(title);
        TextView text = new TextView(getContext());
        text.setText(ad.getDescription());
        addView(text);
        Button action = new Button(getContext());
        action.setText(ad.getCallToAction());
        // The button takes no clicks itself, so taps are left to the whole layout that
        // registerView receives below.
        action.setClickable(false);
        addView(action);
        // This is done last, once all the children are in place, and the whole layout is
        // registered together with the ad that is shown.
        nativeAd.registerView(this, ad);
    }
}
