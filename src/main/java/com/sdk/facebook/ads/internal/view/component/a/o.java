package com.sdk.facebook.ads.internal.view.component.a;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.sdk.facebook.ads.internal.util.views.ViewUtils;

/* Container the swipe up info and all the content in its box */
class o extends FrameLayout {

    final n a;

    /**
     * When k() is 1 the inner box is full width and width pixels tall. For any other value it is
     * height pixels wide and full height. The d_2 call gets the matching screen and size pair.
     */
    public o(e_2 config, final com.sdk.facebook.ads.internal.adapters.data.AdPresentation presentation, int width, int height, final com.sdk.facebook.ads.internal.view.component.CallToActionView.Listener listener) {
        super(config.a());
        Boolean fullWidth = config.k() != 1;
        new com.sdk.facebook.ads.internal.view.c.d_2(this, 12).a(fullWidth ? ViewUtils.displayMetrics.heightPixels : width, fullWidth ? height : ViewUtils.displayMetrics.widthPixels).a(((com.sdk.facebook.ads.internal.adapters.data.AdCard) config.g().getCards().get(0)).getImage().getUrl());
        FrameLayout backGround = new FrameLayout(config.a());
        addView(backGround, new FrameLayout.LayoutParams(-1, -1));
        backGround.setBackgroundColor(-433903825);

        FrameLayout inner = new FrameLayout(config.a());
        FrameLayout.LayoutParams params = new LayoutParams(fullWidth ? height : -1, fullWidth ? -1 : width);
        params.gravity = Gravity.TOP;
        addView(inner, params);

        a = new n(config, presentation, listener);
        FrameLayout.LayoutParams contentParams = new LayoutParams(-1, -2);
        contentParams.gravity = Gravity.CENTER;
        inner.addView(a, contentParams);
    }

    /**
     * Forwarded unchanged to the content view a.
     */
    public void a(String title, String body, String displayUrl, boolean isVideo, boolean autoPlayVideo) {
        a.a(title, body, displayUrl, isVideo, autoPlayVideo);

    }
}
