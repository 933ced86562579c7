package org.photoart.lib.resource;

/**
 * A material shown by an icon; the icon is an asset path, a URL or a cached file path as
 * getIconType says.
 */
public class ImageResource extends Resource {

    /** Where the icon comes from. */
    public enum IconType {
        ONLINE, CACHE, ASSERT
    }

    private String icon;

    private IconType iconType = IconType.ASSERT;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public IconType getIconType() {
        return iconType;
    }

    public void setIconType(IconType iconType) {
        this.iconType = iconType;
    }
}
