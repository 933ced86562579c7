/* Stand-in for the ad SDK's internal card base (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.view.component.cards;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.sdk.facebook.ads.internal.adapters.data.AdCard;
import com.sdk.facebook.ads.internal.adapters.data.AdPresentation;
import com.sdk.facebook.ads.internal.util.views.ViewUtils;
import com.sdk.facebook.ads.internal.view.component.CallToActionView;
import com.sdk.facebook.ads.internal.view.component.TitleDescView;

import java.util.HashMap;

/**
 * Base of the ad cards: the title block and the call-to-action button that subclasses place. A click
 * on the button is reported and sent to the config's click listener as ACTION_CLICKED.
 */
public abstract class BaseAdComponent extends RelativeLayout {

    /** The action sent to the click listener when the call to action is clicked. */
    public static final String ACTION_CLICKED = "com.sdk.facebook.ads.interstitial.clicked";

    /** Margin (px) around a card's parts. */
    public static final int margin = (int) (12 * ViewUtils.density);

    /** Size (px) of the overlay view. */
    protected static final int overlaySize = (int) (44 * ViewUtils.density);

    private final ComponentConfig config;
    private final TitleDescView titleDescContainer;
    private final CallToActionView ctaButton;

    /** @param centered whether the title block is centred (else left aligned) */
    protected BaseAdComponent(ComponentConfig config, AdPresentation presentation, boolean centered) {
        super(config.getContext());
        this.config = config;
        setBackgroundColor(presentation.getBackgroundColor());
        titleDescContainer = new TitleDescView(config.getContext(), presentation.getTextColor(isFullBleed()));
        titleDescContainer.setAlignment(centered ? Gravity.CENTER : Gravity.START);
        ctaButton = new CallToActionView(config.getContext(), true, true, ACTION_CLICKED, null,
                config.getSession(), null, config.getEventLogger(), config.getAdStyle());
        ctaButton.setTextColor(0xffffffff);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(presentation.getAccentColor());
        shape.setCornerRadius(4 * ViewUtils.density);
        ViewUtils.setBackground(ctaButton, shape);
        ViewUtils.applyDefaults(ctaButton);
    }

    /** Fills the title block and binds the call to action of the card. */
    public void bind(AdCard card, String placementId, double aspectRatio) {
        titleDescContainer.setTexts(card.getTitle(), shouldShowDescription() ? card.getBody() : null, shouldShowIcon());
        ctaButton.bind(card.getCtaData(), placementId, new HashMap<String, String>(), new CallToActionView.Listener() {
            @Override
            public void onClicked() {
                if (config.getClickListener() != null) {
                    config.getClickListener().sendAction(ACTION_CLICKED);
                }
            }
        });
    }

    /** True when the ad's view fills the card edge to edge. */
    public abstract boolean isFullBleed();

    protected boolean shouldShowIcon() {
        return true;
    }

    protected boolean shouldShowDescription() {
        return true;
    }

    protected TitleDescView getTitleDescContainer() {
        return titleDescContainer;
    }

    public CallToActionView getCtaButton() {
        return ctaButton;
    }
}
