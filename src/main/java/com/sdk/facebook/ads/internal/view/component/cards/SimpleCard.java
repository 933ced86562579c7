/*
 * Builds a card that is not full bleed. An AdContentLayout holding the media, the overlay and the
 * title block is centered in a frame above a call-to-action button pinned to the bottom. bind
 * sizes the content from the screen width and the image aspect ratio. The icon and the description
 * are turned off for this card.
 */
package com.sdk.facebook.ads.internal.view.component.cards;

import android.content.res.Resources;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.sdk.facebook.ads.internal.adapters.data.AdCard;
import com.sdk.facebook.ads.internal.adapters.data.AdPresentation;

public class SimpleCard extends BaseAdComponent {

    /**
     * Screen width from the system resources, read once when the class is loaded.
     */
    private static final int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    private final com.sdk.facebook.ads.internal.view.component.fullscreen.AdContentLayout headerView;

    public SimpleCard(
            final ComponentConfig config,
            final boolean isPortrait,
            final AdPresentation presentation) {
        super(config, presentation, isPortrait);

        this.headerView = new com.sdk.facebook.ads.internal.view.component.fullscreen.AdContentLayout(config.getContext(), config.getAdView());
        headerView.layoutViews(
                config.getMediaView(),
                config.getOverlayView(),
                RelativeLayout.ALIGN_PARENT_TOP,
                getTitleDescContainer(),
                isPortrait);

        RelativeLayout.LayoutParams ctaParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        ctaParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ctaParams.setMargins(margin, margin, margin, margin);
        // These params are set on the button before it is added at the end of the constructor;
        // addView without params keeps them.
        getCtaButton().setLayoutParams(ctaParams);

        FrameLayout innerContainer = new FrameLayout(config.getContext());
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        containerParams.addRule(RelativeLayout.ABOVE, getCtaButton().getId());
        innerContainer.setLayoutParams(containerParams);

        FrameLayout.LayoutParams bodyParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Centers the header within the space of the frame, with a margin on each side.
        bodyParams.gravity = Gravity.CENTER;
        bodyParams.setMargins(margin, 0, margin, 0);

        innerContainer.addView(headerView, bodyParams);

        this.addView(innerContainer);
        // The button is added after the frame, so it is drawn above it where they overlap.
        this.addView(getCtaButton());
    }

    @Override
    public void bind(AdCard card, String placementId, double aspectRatio) {
        super.bind(card, placementId, aspectRatio);
        // Only a positive ratio resizes the content, so the -1 from a zero image height leaves the
        // header unchanged. For example, width 1080 and margin 40 give a 1000 px card, and a ratio
        // of 2 sets the height to 500.
        if (aspectRatio > 0) {
            double cardWidth = screenWidth - (margin * 2);
            double cardHeight = cardWidth / aspectRatio;
            headerView.setContentHeight((int) cardHeight);
        }
    }

    @Override
    public boolean isFullBleed() {
        return false;
    }

    /**
     * The icon and the description are never shown in this card.
     */
    @Override
    protected boolean shouldShowIcon() {
        return false;
    }

    @Override
    protected boolean shouldShowDescription() {
        return false;
    }
}
