/*
 * Chooses and builds the card view for an ad. The presentation comes from the layout variant, and
 * the aspect ratio, video flag and CTA content all come from the first card. A video card with
 * native video content gets a portrait or landscape video view. Otherwise an overlay card is used
 * when LayoutUtils says the media won't fit, and a simple card in all other cases. The chosen view
 * is then bound to that first card.
 */
package com.sdk.facebook.ads.internal.view.component.cards;

import android.net.Uri;

import com.sdk.facebook.ads.internal.actions.AdContent;
import com.sdk.facebook.ads.internal.actions.AdContentFactory;
import com.sdk.facebook.ads.internal.actions.NativeVideoContent;
import com.sdk.facebook.ads.internal.adapters.data.AdCard;
import com.sdk.facebook.ads.internal.adapters.data.AdPresentation;

import java.util.HashMap;

public final class ComponentFactory {

    public static BaseAdComponent create(final ComponentConfig config) {
        BaseAdComponent adComponent;
        AdPresentation presentation;

        int layoutVariant = config.getLayoutVariant();
        // Variant 1 selects the portrait presentation; every other value selects landscape.
        if (layoutVariant == 1) {
            presentation = config.getAdData().getLayouts().getPortrait();
        } else {
            presentation = config.getAdData().getLayouts().getLandscape();
        }

        // Only the first card is used, and the card list must not be empty or get(0) throws.
        AdCard card = config.getAdData().getCards().get(0);
        double aspectRatio = LayoutUtils.getAspectRatio(card);

        boolean hasVideo = config.getAdData().getCards().get(0).isVideo();
        boolean useOverlay = LayoutUtils.shouldUseOverlay(
                config.getLayoutVariant(),
                config.getVerticalOffset(),
                aspectRatio);

        // The content is built from the first card's CTA URL with an empty string and an empty
        // map, and it is only used for the type check below.
        AdContent adContent = AdContentFactory.create(
                config.getContext(),
                config.getSession(),
                "",
                Uri.parse(config.getAdData().getCards().get(0).getCtaData().getUrl()),
                new HashMap<>());

        // The video check comes first, so a qualifying video card never becomes an overlay or
        // simple card, whatever its size.
        if (hasVideo && adContent != null && adContent instanceof NativeVideoContent) {
            if (config.getLayoutVariant() == 1) {
                adComponent = new PortraitAdView(config, presentation);
            } else {
                adComponent = new LandscapeAdView(config, presentation);
            }
        } else if (useOverlay) {
            // isLandscape is true only for variant 2, but an overlay can also be chosen for
            // variant 1 when the media is too tall; that case gets the stacked portrait layout.
            boolean isLandscape = config.getLayoutVariant() == 2;
            adComponent = new BottomOverlayCard(config, presentation, isLandscape);
        } else {
            // For example, a 1080x1350 image gives 0.8, which is below 0.9, so it counts as
            // portrait. A ratio of -1 from a zero height also counts as portrait.
            boolean isPortrait = LayoutUtils.isBelowAspectThreshold(aspectRatio);
            adComponent = new SimpleCard(config, isPortrait, presentation);
        }

        adComponent.bind(card, config.getAdData().getPlacementId(), aspectRatio);

        return adComponent;
    }
}
