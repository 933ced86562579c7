/* Stand-in for the ad SDK's internal portrait video card (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.view.component.cards;

import android.widget.LinearLayout;

import com.sdk.facebook.ads.internal.adapters.data.AdCard;
import com.sdk.facebook.ads.internal.adapters.data.AdPresentation;

/**
 * A video card standing upright: the video on top at the card's ratio, the title block and the call
 * to action under it.
 */
public class PortraitAdView extends BaseAdComponent {

    private final LinearLayout column;

    public PortraitAdView(ComponentConfig config, AdPresentation presentation) {
        super(config, presentation, true);
        column = new LinearLayout(config.getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(config.getAdView(), new LinearLayout.LayoutParams(-1, -2));
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-1, -2);
        textParams.setMargins(margin, margin, margin, 0);
        column.addView(getTitleDescContainer(), textParams);
        LinearLayout.LayoutParams ctaParams = new LinearLayout.LayoutParams(-1, -2);
        ctaParams.setMargins(margin, margin, margin, margin);
        column.addView(getCtaButton(), ctaParams);
        LayoutParams columnParams = new LayoutParams(-1, -2);
        columnParams.addRule(CENTER_VERTICAL);
        addView(column, columnParams);
    }

    /** The video's height follows the card's width and ratio. */
    @Override
    public void bind(AdCard card, String placementId, double aspectRatio) {
        super.bind(card, placementId, aspectRatio);
        if (aspectRatio > 0) {
            int width = getResources().getDisplayMetrics().widthPixels;
            column.getChildAt(0).getLayoutParams().height = (int) (width / aspectRatio);
        }
    }

    @Override
    public boolean isFullBleed() {
        return false;
    }
}
