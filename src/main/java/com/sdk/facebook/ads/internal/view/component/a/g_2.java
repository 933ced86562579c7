package com.sdk.facebook.ads.internal.view.component.a;

import android.net.Uri;

import java.util.HashMap;

public class g_2 {
    /**
     * Returns null unless the first card's d() is true and the content built from its URI is a
     * com.sdk.facebook.ads.internal.a.i. Only the first card is used.
     */
    public static l a(e_2 config, int contentWidth, int contentHeight, boolean fullAutoplayTeaser) {
        com.sdk.facebook.ads.internal.adapters.b.h presentation;
        // A k() of 1 selects the a() presentation; any other value selects b().
        if (config.k() == 1) {
            presentation = config.g().b().a();
        } else {
            presentation = config.g().b().b();
        }

        com.sdk.facebook.ads.internal.adapters.b.l card = ((com.sdk.facebook.ads.internal.adapters.b.l) config.g().d().get(0));
        com.sdk.facebook.ads.internal.a.b_2 adContent = com.sdk.facebook.ads.internal.a.c_2.a(config.a(), config.b(), config.g().c(), Uri.parse(((com.sdk.facebook.ads.internal.adapters.b.l) config.g().d().get(0)).b().a()), new HashMap(), false, true);
        if (((com.sdk.facebook.ads.internal.adapters.b.l) config.g().d().get(0)).d()
                && adContent instanceof com.sdk.facebook.ads.internal.a.i) {
            h adView = new h(config, presentation, contentWidth, contentHeight, (com.sdk.facebook.ads.internal.a.i) adContent, fullAutoplayTeaser);
            adView.a(card);
            return adView;
        }
        return null;
    }
}
