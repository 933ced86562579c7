package adlib.core.base;

/**
 * The texts of a native ad that the host lays out itself.
 */
public interface NativeAdContent {

    String getTitle();

    String getDescription();

    String getCallToAction();

    String getIconUrl();

    float getRating();
}
