/*
 * Builds a full-bleed portrait layout: an AdContentLayout wraps the ad view, puts the media view
 * and the overlay button in it, and is centered in this view. bind works out the content height
 * from the aspect ratio and stores it. getExactMediaHeightIfAvailable reports that height, so it
 * returns 0 until a positive ratio has been bound.
 */
package com.sdk.facebook.ads.internal.view.component.fullscreen;

import android.content.res.Resources;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.sdk.facebook.ads.internal.util.views.ViewUtils;

/* Centered view with media sized by its aspect ratio */
class PortraitAdLayout extends BaseAdLayout {
    /**
     * Read once when the class loads, so later rotation does not change it.
     */
    private static final int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    private int mediaHeight;
    private final AdContentLayout contentLayout;

    public PortraitAdLayout(AdViewConfig config, com.sdk.facebook.ads.internal.adapters.data.AdPresentation presentation) {
        super(config, presentation, true);
        contentLayout = new AdContentLayout(config.getContext(), config.getAdView());
        // The two-argument form aligns the button to the content's bottom and adds no text. It
        // must run before bind calls setContentHeight.
        contentLayout.layoutViews(config.getMediaView(), config.getOverlayButton());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        params.gravity = Gravity.CENTER;
        this.addView(contentLayout, params);
    }


    /**
     * The height fits the screen width minus both side margins to the ratio, so width 1080, margin
     * 24 and ratio 2.0 give (1080 - 48) / 2 = 516. It is capped so that at least
     * TakeoverTeaserView.reservedHeight pixels of screen height remain. A ratio of 0 or less leaves
     * mediaHeight at its last value, 0 at first.
     */
    @Override
    public void bind(com.sdk.facebook.ads.internal.adapters.data.AdCard card, String pageId, double aspectRatio) {
        super.bind(card, pageId, aspectRatio);
        if (aspectRatio > 0) {
            // The cast truncates, so a width of 1000 with ratio 3.0 gives 333.
            int height = (int) ((double) (screenWidth - (margin * 2)) / aspectRatio);
            if (ViewUtils.displayMetrics.heightPixels - height < TakeoverTeaserView.reservedHeight) {
                height = ViewUtils.displayMetrics.heightPixels - TakeoverTeaserView.reservedHeight;
            }
            contentLayout.setContentHeight(height);
            // Stored only after any cap, so the reported height always matches the height set on
            // the content view.
            mediaHeight = height;

        }
    }


    @Override
    public boolean isFullBleed() {
        return true;
    }

    @Override
    public int getExactMediaHeightIfAvailable() {
        return mediaHeight;
    }
}
