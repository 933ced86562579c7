/*
 * Builds a takeover view for the configured layout variant, but only for a playable first card
 * whose call-to-action URL yields web page content. The presentation is chosen first, then the
 * content is built from that URL, then the view is created and bound to the card before it is
 * returned.
 */
package com.sdk.facebook.ads.internal.view.component.fullscreen;

import android.net.Uri;

import java.util.HashMap;

/**
 * Holds only the static create method.
 */
public class TakeoverAdFactory {
    /**
     * Returns null unless the first card is playable and the content built from its URI is a
     * com.sdk.facebook.ads.internal.actions.WebPageContent. Only the first card is used.
     */
    public static BaseTakeoverView create(AdViewConfig config, int contentWidth, int contentHeight, boolean fullAutoplayTeaser) {
        com.sdk.facebook.ads.internal.adapters.data.AdPresentation presentation;
        // Layout variant 1 selects the portrait presentation; any other value selects landscape.
        if (config.getLayoutVariant() == 1) {
            presentation = config.getAdData().getLayouts().getPortrait();
        } else {
            presentation = config.getAdData().getLayouts().getLandscape();
        }

        // get(0) throws on an empty card list, so at least one card is required.
        com.sdk.facebook.ads.internal.adapters.data.AdCard card = config.getAdData().getCards().get(0);
        // The content is built before the playable check, so it is created even when create
        // returns null.
        com.sdk.facebook.ads.internal.actions.AdContent adContent = com.sdk.facebook.ads.internal.actions.AdContentFactory.create(config.getContext(), config.getEventTracker(), config.getAdData().getPlacementId(), Uri.parse(config.getAdData().getCards().get(0).getCtaData().getUrl()), new HashMap());
        if (config.getAdData().getCards().get(0).isPlayable()
                && adContent instanceof com.sdk.facebook.ads.internal.actions.WebPageContent) {
            TakeoverAdView adView = new TakeoverAdView(config, presentation, contentWidth, contentHeight, (com.sdk.facebook.ads.internal.actions.WebPageContent) adContent, fullAutoplayTeaser);
            // Fills the card's title, body and display URL into the view's teaser card.
            adView.bind(card);
            return adView;
        }
        return null;
    }
}
