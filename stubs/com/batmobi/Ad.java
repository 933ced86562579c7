/* Stand-in for the Batmobi ad SDK (an outside ad service, not served here): loads are answered on the
 * main looper and fill unless stubs/standin/ad_units.properties lists the placement; interstitials
 * show as a real Dialog, native ads carry a title, text, call to action and an image (ad_creative.png
 * beside this file). */
package com.batmobi;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One ad's content.
 */
public class Ad {

    public static final String AD_CREATIVE_SIZE_320X200 = "320x200";
    public static final String AD_CREATIVE_SIZE_1200x627 = "1200x627";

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

    public String getIcon() {
        return imageUrl;
    }

    public float getRate() {
        return 4.5f;
    }

    /**
     * The creatives of one size; the stand-in serves its one image at every size.
     */
    public List<String> getCreatives(String size) {
        return imageUrl.isEmpty() ? Collections.<String>emptyList() : Collections.singletonList(imageUrl);
    }

    /**
     * The creatives by size.
     */
    public Map<String, List<String>> getCreatives() {
        return Collections.singletonMap(AD_CREATIVE_SIZE_1200x627, getCreatives(AD_CREATIVE_SIZE_1200x627));
    }

    /**
     * The creative's address (a URL the app downloads).
     */
    public String getImageUrl() {
        return imageUrl;
    }
}
