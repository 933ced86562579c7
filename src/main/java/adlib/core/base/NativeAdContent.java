/*
 * Read-only view of a native ad for layouts the host builds itself: texts, icon and image URLs,
 * and a rating. Implementers may leave out getImageUrl, which defaults to null.
 */
package adlib.core.base;

/**
 * The texts of a native ad that the host lays out itself.
 */
public interface NativeAdContent {

    String getTitle();

    String getDescription();

    String getCallToAction();

    String getIconUrl();

    /**
     * The main image's URL; null where the network hands over none.
     */
    default String getImageUrl() {
        return null;
    }

    float getRating();
}
