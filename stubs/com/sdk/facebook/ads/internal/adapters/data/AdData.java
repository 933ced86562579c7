/* Stand-in for the ad SDK's internal ad data (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.adapters.data;

import java.util.List;

/**
 * What an ad shows: its placement, the advertiser's page, the two layouts and the cards.
 */
public class AdData {

    private final String placementId;
    private final PageInfo pageInfo;
    private final Layouts layouts;
    private final List<AdCard> cards;

    public AdData(String placementId, PageInfo pageInfo, AdPresentation portrait, AdPresentation landscape,
            List<AdCard> cards) {
        this.placementId = placementId;
        this.pageInfo = pageInfo;
        this.layouts = new Layouts(portrait, landscape);
        this.cards = cards;
    }

    public String getPlacementId() {
        return placementId;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public Layouts getLayouts() {
        return layouts;
    }

    public List<AdCard> getCards() {
        return cards;
    }

    /** The portrait and landscape presentations. */
    public static class Layouts {
        private final AdPresentation portrait;
        private final AdPresentation landscape;

        Layouts(AdPresentation portrait, AdPresentation landscape) {
            this.portrait = portrait;
            this.landscape = landscape;
        }

        public AdPresentation getPortrait() {
            return portrait;
        }

        public AdPresentation getLandscape() {
            return landscape;
        }
    }

    /** The advertiser's page: its name and the URL shown under it. */
    public static class PageInfo {
        private final String name;
        private final String displayUrl;

        public PageInfo(String name, String displayUrl) {
            this.name = name;
            this.displayUrl = displayUrl;
        }

        public String getName() {
            return name;
        }

        public String getDisplayUrl() {
            return displayUrl;
        }
    }
}
