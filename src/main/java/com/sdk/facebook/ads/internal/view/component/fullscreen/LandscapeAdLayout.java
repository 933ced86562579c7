/*
 * Builds a full-bleed landscape layout in which the ad view fills the left half of the screen at
 * full height. A bottom overlay holding the media view lies over it, and an optional overlay
 * button sits at the bottom. Every view comes from AdViewConfig and is attached in the
 * constructor, and the order of the addView calls decides which view draws on top. The exact media
 * width it reports is the same half-screen width used for the ad view and the overlay.
 */
package com.sdk.facebook.ads.internal.view.component.fullscreen;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sdk.facebook.ads.internal.util.views.ViewUtils;

/* Places the main view on the left half of the screen */
public class LandscapeAdLayout extends BaseAdLayout {
    /**
     * Read once when the class loads, so later rotation does not change it.
     */
    private static final int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

    /**
     * The ad view takes the left half of the screen (screenWidth / 2, so 540 px on a 1080 px wide
     * screen) at full height. The gradient overlay is also screenWidth / 2 wide, at the bottom, and
     * draws over the ad view because it is added after it.
     */
    public LandscapeAdLayout(AdViewConfig config, com.sdk.facebook.ads.internal.adapters.data.AdPresentation presentation) {
        super(config, presentation, true);
        RelativeLayout overlayLayout = new RelativeLayout(config.getContext());
        // Half the screen width wide, pinned to the parent's bottom edge, with its height taken
        // from the media view it holds.
        RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(screenWidth/2, LayoutParams.WRAP_CONTENT);
        overlayParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{-1778384896, 0});
        gradientDrawable.setCornerRadius(0.0f);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        ViewUtils.setBackground(overlayLayout, gradientDrawable);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(-2, -2);
        contentParams.setMargins(margin, 0, 0, 0);
        LinearLayout.LayoutParams overlayTextParams = new LinearLayout.LayoutParams(0, -2);
        overlayTextParams.setMargins(0, 0, 0, 0);
        overlayTextParams.weight = 1.0f;
        if (config.getMediaView() != null) {
            // The media view spans the overlay's width, so it is also half the screen wide.
            RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(-1, -2);
            layoutParams4.setMargins(0, 0, 0, 0);
            overlayLayout.addView(config.getMediaView(), layoutParams4);
        }
        View adView = config.getAdView();
        // ALIGN_PARENT_LEFT fixes the left edge, so together with the half-screen width the ad
        // view covers exactly the left half.
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(screenWidth/2, LayoutParams.MATCH_PARENT);
        layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(adView, layoutParams2);
        addView(overlayLayout, overlayParams);

        if (config.getOverlayButton() != null) {
            // An overlaySize square at the bottom, its top margin raised by the vertical offset.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(overlaySize, overlaySize);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.setMargins(margin, margin + config.getVerticalOffset(), margin, margin);
            // Added last, so the button draws above both the ad view and the overlay.
            addView(config.getOverlayButton(), layoutParams);
        }

    }

    @Override
    public boolean isFullBleed() {
        return true;
    }

    @Override
    public int getExactMediaWidthIfAvailable() {
        // The same class-load value used for the ad view and overlay widths, so callers can size
        // the media to it exactly.
        return screenWidth / 2;
    }
}
