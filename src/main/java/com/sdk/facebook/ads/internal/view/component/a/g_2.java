package com.sdk.facebook.ads.internal.view.component.a;

import android.net.Uri;

import java.util.HashMap;

public class g_2 {
    /**
     * Returns null unless the first card's d() is true and the content built from its URI is a
     * com.sdk.facebook.ads.internal.a.i. Only the first card is used.
     */
    public static l a(e_2 config, int contentWidth, int contentHeight, boolean fullAutoplayTeaser) {
        com.sdk.facebook.ads.internal.adapters.data.AdPresentation presentation;
        // A k() of 1 selects the a() presentation; any other value selects b().
        if (config.k() == 1) {
            presentation = config.g().getLayouts().getPortrait();
        } else {
            presentation = config.g().getLayouts().getLandscape();
        }

        com.sdk.facebook.ads.internal.adapters.data.AdCard card = ((com.sdk.facebook.ads.internal.adapters.data.AdCard) config.g().getCards().get(0));
        com.sdk.facebook.ads.internal.actions.AdContent adContent = com.sdk.facebook.ads.internal.actions.AdContentFactory.create(config.a(), config.b(), config.g().getPlacementId(), Uri.parse(((com.sdk.facebook.ads.internal.adapters.data.AdCard) config.g().getCards().get(0)).getCtaData().getUrl()), new HashMap());
        if (((com.sdk.facebook.ads.internal.adapters.data.AdCard) config.g().getCards().get(0)).isPlayable()
                && adContent instanceof com.sdk.facebook.ads.internal.a.i) {
            h adView = new h(config, presentation, contentWidth, contentHeight, (com.sdk.facebook.ads.internal.a.i) adContent, fullAutoplayTeaser);
            adView.a(card);
            return adView;
        }
        return null;
    }
}
