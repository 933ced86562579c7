/*
 * Wraps a caller's content view in a content box, with an optional square button anchored to one
 * edge of it and an overlay stacked over its bottom that holds floating text and a media view. The
 * constructor only stores the content view and prepares the box. The five-argument layoutViews
 * does all the attaching, and the two-argument form calls it with bottom alignment and no text.
 * setContentHeight then swaps the content view's params, so it must come after layoutViews. Each
 * layoutViews call adds the same content view and box again, and Android rejects adding a view
 * that already has a parent, so it runs once per instance.
 */
package com.sdk.facebook.ads.internal.view.component.fullscreen;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sdk.facebook.ads.internal.util.views.ViewUtils;

/* Lays out the content views for various ad types */
public final class AdContentLayout extends RelativeLayout {

    /**
     * The caller's view, which becomes the first child of contentBox and the anchor every button
     * and overlay rule refers to.
     */
    private final View contentView;
    /**
     * Inner box that holds the content, the button and the overlay. This layout holds the box and
     * any text that is not floating.
     */
    private final com.sdk.facebook.ads.internal.view.component.AdContentBox contentBox;

    public AdContentLayout(Context context, View contentView) {
        super(context);
        this.contentView = contentView;
        this.contentBox = new com.sdk.facebook.ads.internal.view.component.AdContentBox(context);
        ViewUtils.applyDefaults(contentBox);
    }

    /**
     * The content view's params are replaced with full width and this height. Call this after it
     * has been laid out by the five-argument layoutViews, because that method sets its own params.
     */
    public void setContentHeight(int height) {
        // The width and the lack of rules match what layoutViews gave it. Only the fixed height
        // replaces the earlier wrap-content height.
        this.contentView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    public void layoutViews(@Nullable View mediaView, @Nullable View overlayView) {
        // Default layout: the button's bottom is aligned with the content view, with no text.
        this.layoutViews(mediaView, overlayView, RelativeLayout.ALIGN_BOTTOM, null, false);
    }

    /**
     * Lays out the content, button and text views
     *
     * @param mediaView media view or null
     * @param adView small button view or null
     * @param sideAlignedRule RelativeLayout rule anchoring the button to the content view
     * @param textView additional ad content, e.g., headline
     * @param textFloating whether the text floats over the content
     */
    public void layoutViews(@Nullable View mediaView, @Nullable View adView, int sideAlignedRule, @Nullable com.sdk.facebook.ads.internal.view.component.TitleDescView textView, boolean textFloating) {
        // The button and overlay rules anchor to the content view by its id, so that view needs an
        // id.
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(-1, -2);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the content spans the box's width and
        // takes its own height.
        contentBox.addView(this.contentView, contentParams);

        // Button anchored to the content view and aligned to its right edge
        if (adView != null) {
            // A square of BaseAdLayout.overlaySize on each side.
            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(BaseAdLayout.overlaySize, BaseAdLayout.overlaySize);
            buttonParams.addRule(sideAlignedRule, this.contentView.getId());
            // Rule 7 lines the button's right edge up with the content's, and sideAlignedRule sets
            // its vertical anchor.
            buttonParams.addRule(RelativeLayout.ALIGN_RIGHT, this.contentView.getId());
            // The same margin on all four sides keeps the button inset from whichever content
            // edges it is aligned to.
            buttonParams.setMargins(BaseAdLayout.margin, BaseAdLayout.margin, BaseAdLayout.margin, BaseAdLayout.margin);
            this.contentBox.addView(adView, buttonParams);
        }

        // Vertical stack used as the overlay. It is added to the box even when neither text nor
        // media goes into it.
        LinearLayout messageContainer = new LinearLayout(this.getContext());
        messageContainer.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams overlaycontainerParams = new RelativeLayout.LayoutParams(-1, -2);
        // The overlay's bottom is aligned with the content view.
        overlaycontainerParams.addRule(RelativeLayout.ALIGN_BOTTOM, this.contentView.getId());

        if (textView != null) {
            // Floating text goes into the gradient overlay on top of the content. Otherwise it is
            // centered below contentBox directly in this layout.
            if (textFloating) {
                // Full width, wrap height, with half the usual margin on each side inside the
                // overlay.
                LinearLayout.LayoutParams headLineParams = new LinearLayout.LayoutParams(-1,-2);
                textView.setAlignment(Gravity.LEFT);
                headLineParams.setMargins(BaseAdLayout.margin / 2, BaseAdLayout.margin / 2, BaseAdLayout.margin / 2, BaseAdLayout.margin / 2);
                messageContainer.addView(textView, headLineParams);
                // The same bottom-to-top gradient LandscapeAdLayout uses for its overlay, so the
                // text sits on a backdrop that fades out upward.
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{-1778384896, 0});
                gradientDrawable.setCornerRadius(0.0f);
                gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                ViewUtils.setBackground(messageContainer, gradientDrawable);
            } else {
                // This text is a child of this layout, not of the box, so its BELOW rule can refer
                // to the box as a sibling.
                RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(-1, -2);
                textParams.addRule(RelativeLayout.BELOW, this.contentBox.getId());
                textParams.setMargins(0, BaseAdLayout.margin, 0, 0);
                textView.setAlignment(Gravity.CENTER);
                this.addView(textView, textParams);
            }
        }

        // The media view is stacked after the headline inside the overlay.
        if (mediaView != null) {
            messageContainer.addView(mediaView, new RelativeLayout.LayoutParams(-1, -2));
        }

        // Added after the content view and any button, so within the box it draws on top of both.
        this.contentBox.addView(messageContainer, overlaycontainerParams);
        // contentBox is added last, after any non-floating text that refers to its id.
        this.addView(this.contentBox, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
