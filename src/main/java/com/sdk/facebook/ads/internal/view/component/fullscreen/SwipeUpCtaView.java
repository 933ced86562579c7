/*
 * Builds a call-to-action area: a white circle holding the back-arrow icon turned 90 degrees,
 * above a bold title showing the page id, with a full-size call-to-action view laid over both. The
 * constructor binds that call-to-action view to the first card's call-to-action data and the
 * listener it is given. A tap on the area and a performClick from outside therefore run the same
 * action.
 */
package com.sdk.facebook.ads.internal.view.component.fullscreen;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.facebook.ads.internal.util.views.ViewUtils;

import java.util.HashMap;

/* Swipe-up call-to-action with an arrow and a title */
public class SwipeUpCtaView extends FrameLayout {


    /**
     * The arrow circle is an arrowSize square with padding arrowPadding on each side, and spacing
     * is the gap below both the arrow and the title.
     */
    private static final int arrowSize = (int) (21 * ViewUtils.density);
    private static final int spacing = (int) (8 * ViewUtils.density);
    private static final int arrowPadding = (int) (3 * ViewUtils.density);

    /* Call-to-action view that handles the clicks */
    private final com.sdk.facebook.ads.internal.view.component.CallToActionView ctaView;

    /**
     * The arrow, title and body are not clickable. The CTA child is added last and fills the view,
     * so it sits on top and takes the touches.
     */
    public SwipeUpCtaView(AdViewConfig config, String pageId, com.sdk.facebook.ads.internal.adapters.data.AdPresentation presentation, com.sdk.facebook.ads.internal.view.component.CallToActionView.Listener listener) {
        super(config.getContext());


        // A vertical stack that fills this view and holds the arrow above the title.
        LinearLayout body = new LinearLayout(config.getContext());
        addView(body, new FrameLayout.LayoutParams(-1, -1));
        body.setOrientation(LinearLayout.VERTICAL);
        body.setClickable(false);

        ImageView arrowIcon = new ImageView(config.getContext());
        Bitmap bmp = com.sdk.facebook.ads.internal.util.icons.IconFactory.getBitmap(com.sdk.facebook.ads.internal.util.icons.IconType.BACK_ARROW);
        arrowIcon.setImageBitmap(bmp);
        // Rotates the back-arrow bitmap by 90 degrees.
        arrowIcon.setRotation(90.0f);
        arrowIcon.setClickable(false);

        // White oval behind the icon. The padding below leaves a rim of it visible around the
        // bitmap.
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setColor(Color.WHITE);
        shapeDrawable.setShape(GradientDrawable.OVAL);
        arrowIcon.setBackgroundDrawable(shapeDrawable);
        // With density 2.0 the square is 42 px, and 6 px of padding on each side leaves 30 px for
        // the bitmap.
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(arrowSize, arrowSize);
        arrowParams.bottomMargin = spacing;
        arrowIcon.setPadding(arrowPadding, arrowPadding, arrowPadding, arrowPadding);
        arrowParams.gravity = Gravity.CENTER_HORIZONTAL;
        body.addView(arrowIcon, arrowParams);

        TextView header = new TextView(config.getContext());
        // Text size in scaled pixels, the default unit of TextView.setTextSize.
        header.setTextSize(14f);
        header.setText(pageId);
        header.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // The title color comes from presentation.getTextColor(true).
        header.setTextColor(presentation.getTextColor(true));
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerParams.gravity = Gravity.CENTER_HORIZONTAL;
        headerParams.bottomMargin = spacing;
        body.addView(header, headerParams);
        header.setClickable(false);


        // Built from the config's event tracker, ad listener, viewability checker and touch
        // recorder, so its clicks are reported with the same objects as the rest of the ad.
        ctaView = new com.sdk.facebook.ads.internal.view.component.CallToActionView(config.getContext(), true, false, "com.sdk.facebook.ads.interstitial.clicked", null, config.getEventTracker(), config.getAdListener(), config.getViewabilityChecker(), config.getTouchDataRecorder());
        // Only the first card's call-to-action data feeds the call-to-action.
        ctaView.bind(config.getAdData().getCards().get(0).getCtaData(), config.getAdData().getPlacementId(), new HashMap(), listener);
        addView(ctaView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));


    }

    /**
     * A click on this view runs the inner call-to-action's click, so TakeoverAdView can trigger it
     * through performClick.
     */
    @Override
    public boolean performClick() {
        return ctaView.performClick();
    }
}
