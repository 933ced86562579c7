/*
 * Lays out a full-bleed card. The ad view fills the card, and a gradient strip pinned to the
 * bottom holds the title and description block and the call-to-action button, side by side in
 * landscape or stacked otherwise. An optional media view goes inside that strip, and an optional
 * overlay view sits in the top-right corner. margin and overlaySize come from the base class.
 */
package com.sdk.facebook.ads.internal.view.component.cards;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sdk.facebook.ads.internal.adapters.data.AdPresentation;
import com.sdk.facebook.ads.internal.util.views.ViewUtils;

public class BottomOverlayCard extends BaseAdComponent {

    public BottomOverlayCard(
            final ComponentConfig config,
            final AdPresentation presentation,
            final boolean isLandscape) {
        super(config, presentation, true);

        final RelativeLayout gradientContainer = new RelativeLayout(config.getContext());
        RelativeLayout.LayoutParams gradientParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        gradientParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // The gradient runs from the first color at the bottom edge to fully transparent at the
        // top, with square corners.
        GradientDrawable gradient = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{0x96000000, 0x00000000});
        gradient.setCornerRadius(0f);
        gradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        ViewUtils.setBackground(gradientContainer, gradient);

        LinearLayout buttonContainer = new LinearLayout(config.getContext());
        // Landscape puts the text block and the button in one row; otherwise the button sits under
        // the text.
        buttonContainer.setOrientation(isLandscape ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        buttonContainer.setGravity(Gravity.BOTTOM);
        ViewUtils.applyDefaults(buttonContainer);
        
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Without a media view the strip gets a full bottom margin; with one it gets half, for
        // example 16 instead of 32.
        int bottomMargin = config.getMediaView() == null ? margin : margin / 2;
        containerParams.setMargins(margin, 0, margin, bottomMargin);

        // In landscape the button wraps its content with a left gap, and in portrait it spans the
        // width with a top gap.
        LinearLayout.LayoutParams ctaParams = new LinearLayout.LayoutParams(
                isLandscape ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        ctaParams.setMargins(isLandscape ? margin : 0, isLandscape ? 0 : margin, 0, 0);

        // In landscape, width 0 with weight 1 lets the text take all the width the button leaves
        // free. In portrait the text spans the full width.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                isLandscape ? 0 : LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        textParams.setMargins(0, 0, 0, 0);
        textParams.weight = 1;

        buttonContainer.addView(getTitleDescContainer(), textParams);
        buttonContainer.addView(getCtaButton(), ctaParams);

        gradientContainer.addView(buttonContainer, containerParams);

        if (config.getMediaView() != null) {
            RelativeLayout.LayoutParams mediaParams = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            mediaParams.setMargins(0, 0, 0, 0);
            mediaParams.addRule(RelativeLayout.BELOW, buttonContainer.getId());

            gradientContainer.addView(config.getMediaView(), mediaParams);
        }

        // The ad view is added first, so the gradient strip and the overlay added after it are
        // drawn on top of it.
        this.addView(config.getAdView(),
                new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.addView(gradientContainer, gradientParams);

        if (config.getOverlayView() != null) {
            RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(overlaySize, overlaySize);
            overlayParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            overlayParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The top margin adds the configured vertical offset; for example, margin 32 and
            // offset 100 give 132.
            overlayParams.setMargins(margin, margin + config.getVerticalOffset(), margin, margin);

            this.addView(config.getOverlayView(), overlayParams);
        }
    }

    /**
     * Always true for this card; SimpleCard returns false.
     */
    @Override
    public boolean isFullBleed() {
        return true;
    }
}
