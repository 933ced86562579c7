package com.sdk.facebook.ads.internal.view.component.a;

import android.content.res.Resources;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.sdk.facebook.ads.internal.util.views.ViewUtils;

/* Centered view with media sized by its aspect ratio */
class j extends c_2 {
    private static final int c = Resources.getSystem().getDisplayMetrics().widthPixels;
    private int e;
    private final k d;

    public j(e_2 config, com.sdk.facebook.ads.internal.adapters.data.AdPresentation presentation) {
        super(config, presentation, true);
        d = new k(config.a(), config.d());
        d.a(config.h(), config.i());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        params.gravity = Gravity.CENTER;
        this.addView(d, params);
    }


    /**
     * The height fits the screen width minus both side margins to the ratio, so width 1080, a 24
     * and ratio 2.0 give (1080 - 48) / 2 = 516. It is capped so that at least n.a pixels of screen
     * height remain. A ratio of 0 or less leaves e at its last value, 0 at first.
     */
    @Override
    public void a(com.sdk.facebook.ads.internal.adapters.data.AdCard card, String pageId, double aspectRatio) {
        super.a(card, pageId, aspectRatio);
        if (aspectRatio > 0) {
            int height = (int) ((double) (c - (a * 2)) / aspectRatio);
            if (ViewUtils.displayMetrics.heightPixels - height < n.a) {
                height = ViewUtils.displayMetrics.heightPixels - n.a;
            }
            d.a(height);
            e = height;

        }
    }


    @Override
    public boolean a() {
        return true;
    }

    @Override
    public int getExactMediaHeightIfAvailable() {
        return e;
    }
}
