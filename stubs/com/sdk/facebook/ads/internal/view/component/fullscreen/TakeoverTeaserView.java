/* Stand-in for the ad SDK's internal teaser card (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.view.component.fullscreen;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.facebook.ads.internal.adapters.data.AdCard;
import com.sdk.facebook.ads.internal.adapters.data.AdPresentation;
import com.sdk.facebook.ads.internal.util.views.ViewUtils;

/**
 * The teaser of a takeover ad: title, body and page URL over a swipe-up call to action.
 */
class TakeoverTeaserView extends LinearLayout {

    /** Screen height (px) a card must leave free for the teaser's texts and call to action. */
    static final int reservedHeight = (int) (120 * ViewUtils.density);

    private final TextView title;
    private final TextView body;
    private final TextView displayUrl;
    private final SwipeUpCtaView swipeUpCta;

    TakeoverTeaserView(AdViewConfig config, AdPresentation presentation, com.sdk.facebook.ads.internal.view.component.CallToActionView.Listener listener) {
        super(config.getContext());
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int textColor = presentation.getTextColor(true);
        title = text(textColor, true, 20);
        body = text(textColor, false, 14);
        displayUrl = text(textColor, false, 12);
        AdCard card = config.getAdData().getCards().get(0);
        String label = card.getCtaData() != null ? card.getCtaData().getText() : null;
        swipeUpCta = new SwipeUpCtaView(config, label, presentation, listener);
        LayoutParams ctaParams = new LayoutParams(-2, -2);
        ctaParams.topMargin = BaseAdLayout.margin * 2;
        addView(swipeUpCta, ctaParams);
    }

    private TextView text(int color, boolean bold, int sizeSp) {
        TextView view = new TextView(getContext());
        ViewUtils.setTextStyle(view, bold, sizeSp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        addView(view, new LayoutParams(-1, -2));
        return view;
    }

    /** Shows the texts; an empty one is hidden. A video teaser is marked in its URL line. */
    void setTexts(String titleText, String bodyText, String url, boolean isVideo, boolean autoPlayVideo) {
        show(title, titleText);
        show(body, bodyText);
        show(displayUrl, isVideo && !TextUtils.isEmpty(url) ? "\u25B6 " + url : url);
    }

    private static void show(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /** The swipe-up call to action. */
    SwipeUpCtaView getSwipeUpCtaButton() {
        return swipeUpCta;
    }
}
