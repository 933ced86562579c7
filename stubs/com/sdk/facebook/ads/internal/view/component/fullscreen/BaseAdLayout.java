/* Stand-in for the ad SDK's internal ad layout base (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.view.component.fullscreen;

import android.widget.RelativeLayout;

import com.sdk.facebook.ads.internal.adapters.data.AdCard;
import com.sdk.facebook.ads.internal.adapters.data.AdPresentation;
import com.sdk.facebook.ads.internal.util.views.ViewUtils;

/**
 * Base of the layouts that place an ad's view (the twin of cards.BaseAdComponent for AdViewConfig).
 */
public abstract class BaseAdLayout extends RelativeLayout {

    /** Margin (px) around the parts. */
    public static final int margin = (int) (12 * ViewUtils.density);

    /** Size (px) of the small overlay button. */
    public static final int overlaySize = (int) (44 * ViewUtils.density);

    /** @param dark whether the backdrop is dark (black) or the presentation's background colour */
    protected BaseAdLayout(AdViewConfig config, AdPresentation presentation, boolean dark) {
        super(config.getContext());
        setBackgroundColor(dark ? 0xff000000 : presentation.getBackgroundColor());
    }

    /** True when the ad's view fills the layout edge to edge. */
    public abstract boolean isFullBleed();

    /** The media's exact width (px), or -1 when the layout does not fix it. */
    public int getExactMediaWidthIfAvailable() {
        return -1;
    }

    /** The media's exact height (px), or -1 when the layout does not fix it. */
    public int getExactMediaHeightIfAvailable() {
        return -1;
    }

    /** Binds the card; the layout is described by its title. */
    public void bind(AdCard card, String pageId, double aspectRatio) {
        setContentDescription(card.getTitle());
    }
}
