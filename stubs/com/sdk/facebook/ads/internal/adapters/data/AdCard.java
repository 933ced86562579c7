/* Stand-in for the ad SDK's internal card data (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.adapters.data;

/**
 * One card of an ad: its texts, image, call to action and whether it is a video or a playable page.
 */
public class AdCard {

    private final String title;
    private final String body;
    private final Image image;
    private final CtaData ctaData;
    private final boolean video;
    private final boolean playable;

    public AdCard(String title, String body, Image image, CtaData ctaData, boolean video, boolean playable) {
        this.title = title;
        this.body = body;
        this.image = image;
        this.ctaData = ctaData;
        this.video = video;
        this.playable = playable;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public Image getImage() {
        return image;
    }

    public CtaData getCtaData() {
        return ctaData;
    }

    public boolean isVideo() {
        return video;
    }

    /** True when the call to action opens a page (e.g. a playable) inside the ad. */
    public boolean isPlayable() {
        return playable;
    }

    /** The card's image: where it is and its size in pixels. */
    public static class Image {
        private final String url;
        private final int width;
        private final int height;

        public Image(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /** The call to action: its label and the URL it opens. */
    public static class CtaData {
        private final String text;
        private final String url;

        public CtaData(String text, String url) {
            this.text = text;
            this.url = url;
        }

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }
    }
}
