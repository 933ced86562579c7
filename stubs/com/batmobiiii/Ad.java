/* Stand-in for the Batmobi ad SDK (an outside ad service, not served here): loads are answered on the
 * main looper and fill unless stubs/standin/ad_units.properties lists the placement; interstitials
 * show as a real Dialog, native ads carry a title, text, call to action and an image (ad_creative.png
 * beside this file). */
package com.batmobiiii;

/**
 * One ad's content.
 */
public class Ad {

    public static final String AD_CREATIVE_SIZE_320X200 = "320x200";

    private final String name;
    private final String description;
    private final String callToAction;
    private final String imageUrl;

    Ad(String name, String description, String callToAction, String imageUrl) {
        this.name = name;
        this.description = description;
        this.callToAction = callToAction;
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getCallToAction() {
        return callToAction;
    }

    /**
     * The creative's address (a URL the app downloads).
     */
    public String getImageUrl() {
        return imageUrl;
    }
}
