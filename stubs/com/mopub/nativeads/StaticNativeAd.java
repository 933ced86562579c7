/* Stand-in for the MoPub ad SDK, 4.x/5.x API (an outside ad service, not served here): loads are
 * answered on the main looper and fill unless stubs/standin/ad_units.properties lists the unit
 * (mopub.no_fill); interstitials show as a real Dialog, banners as a small view, native ads carry
 * texts and an image (ad_image.png beside this file). */
package com.mopub.nativeads;

/**
 * A native ad made of texts and images.
 */
public class StaticNativeAd extends BaseNativeAd {

    private final String title;
    private final String text;
    private final String mainImageUrl;
    private final String iconImageUrl;
    private final String callToAction;
    private final Double starRating;

    StaticNativeAd(String title, String text, String mainImageUrl, String iconImageUrl, String callToAction,
                   Double starRating) {
        this.title = title;
        this.text = text;
        this.mainImageUrl = mainImageUrl;
        this.iconImageUrl = iconImageUrl;
        this.callToAction = callToAction;
        this.starRating = starRating;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public String getIconImageUrl() {
        return iconImageUrl;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public Double getStarRating() {
        return starRating;
    }

    @Override
    public void destroy() {
        nativeEventListener = null;
    }
}
