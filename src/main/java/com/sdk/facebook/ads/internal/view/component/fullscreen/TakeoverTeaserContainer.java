/*
 * Builds the layered box of a full-screen teaser: a blurred copy of the first card's image as
 * backdrop, a colour wash over the whole container, a top-aligned inner frame sized by the layout
 * variant, and the TakeoverTeaserView centred in that frame. The teaserView reference is kept so
 * that setTexts can pass text to it after construction.
 */
package com.sdk.facebook.ads.internal.view.component.fullscreen;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.sdk.facebook.ads.internal.util.views.ViewUtils;

/* Container the swipe up info and all the content in its box */
class TakeoverTeaserContainer extends FrameLayout {

    /**
     * Set once in the constructor; setTexts writes through it.
     */
    final TakeoverTeaserView teaserView;

    /**
     * In layout variant 1 the inner box is full width and width pixels tall. For any other value it is
     * height pixels wide and full height. The backdrop gets the matching screen and size pair.
     */
    public TakeoverTeaserContainer(AdViewConfig config, final com.sdk.facebook.ads.internal.adapters.data.AdPresentation presentation, int width, int height, final com.sdk.facebook.ads.internal.view.component.CallToActionView.Listener listener) {
        super(config.getContext());
        // True for every layout variant except 1; it picks both the backdrop size and the inner
        // box size below.
        Boolean fullWidth = config.getLayoutVariant() != 1;
        // Reads the first card with get(0), so the ad data needs at least one card or this throws.
        new com.sdk.facebook.ads.internal.view.web.BlurredBackdropLoader(this, 12).setSize(fullWidth ? ViewUtils.displayMetrics.heightPixels : width, fullWidth ? height : ViewUtils.displayMetrics.widthPixels).load(config.getAdData().getCards().get(0).getImage().getUrl());
        FrameLayout backGround = new FrameLayout(config.getContext());
        // -1 is MATCH_PARENT, so the wash covers the whole container.
        addView(backGround, new FrameLayout.LayoutParams(-1, -1));
        backGround.setBackgroundColor(-433903825);

        FrameLayout inner = new FrameLayout(config.getContext());
        FrameLayout.LayoutParams params = new LayoutParams(fullWidth ? height : -1, fullWidth ? -1 : width);
        params.gravity = Gravity.TOP;
        addView(inner, params);

        teaserView = new TakeoverTeaserView(config, presentation, listener);
        // -2 is WRAP_CONTENT, so the teaser takes the box's width and its own height, centred in
        // the box.
        FrameLayout.LayoutParams contentParams = new LayoutParams(-1, -2);
        contentParams.gravity = Gravity.CENTER;
        inner.addView(teaserView, contentParams);
    }

    /**
     * Forwarded unchanged to the teaser view.
     */
    public void setTexts(String title, String body, String displayUrl, boolean isVideo, boolean autoPlayVideo) {
        teaserView.setTexts(title, body, displayUrl, isVideo, autoPlayVideo);

    }
}
