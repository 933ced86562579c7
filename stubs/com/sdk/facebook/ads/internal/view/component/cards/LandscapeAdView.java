/* Stand-in for the ad SDK's internal landscape video card (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.view.component.cards;

import android.widget.LinearLayout;

import com.sdk.facebook.ads.internal.adapters.data.AdPresentation;

/**
 * A video card lying on its side: the video fills the left two thirds, the title block and the call
 * to action stand on the right.
 */
public class LandscapeAdView extends BaseAdComponent {

    public LandscapeAdView(ComponentConfig config, AdPresentation presentation) {
        super(config, presentation, false);
        LinearLayout row = new LinearLayout(config.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.addView(config.getAdView(), new LinearLayout.LayoutParams(0, -1, 2f));
        LinearLayout side = new LinearLayout(config.getContext());
        side.setOrientation(LinearLayout.VERTICAL);
        side.setPadding(margin, margin, margin, margin);
        side.addView(getTitleDescContainer(), new LinearLayout.LayoutParams(-1, 0, 1f));
        side.addView(getCtaButton(), new LinearLayout.LayoutParams(-1, -2));
        row.addView(side, new LinearLayout.LayoutParams(0, -1, 1f));
        addView(row, new LayoutParams(-1, -1));
    }

    /** The texts stand on the card's own panel beside the video, not over it. */
    @Override
    public boolean isFullBleed() {
        return false;
    }
}
