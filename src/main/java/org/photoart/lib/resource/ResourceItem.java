package org.photoart.lib.resource;

import android.content.Context;

/**
 * An item of a bar list (ResourceManager): a name, a caption, and how its icon and image are
 * made.
 */
public class ResourceItem {

    /** FILTERED: drawn by filtering a source bitmap; ASSERT: read from the app's assets. */
    public enum ImageType {
        FILTERED, ASSERT
    }

    private Context context;

    private String name;

    private String showText;

    private boolean isShowText;

    private ImageType iconType;

    private ImageType imageType;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public boolean getIsShowText() {
        return isShowText;
    }

    public void setIsShowText(boolean isShowText) {
        this.isShowText = isShowText;
    }

    public ImageType getIconType() {
        return iconType;
    }

    public void setIconType(ImageType iconType) {
        this.iconType = iconType;
    }

    public void setImageType(ImageType imageType) {
        this.imageType = imageType;
    }
}
