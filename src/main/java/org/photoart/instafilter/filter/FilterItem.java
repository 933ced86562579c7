/*
 * Holds one filter entry's data and builds its icon on demand. getIconBitmap() returns the source
 * bitmap as it is unless the icon type inherited from ResourceItem is FILTERED; in that case it
 * runs the filter over the source on every call.
 */
package org.photoart.instafilter.filter;

import android.graphics.Bitmap;

import org.photoart.lib.filter.gpu.GPUFilterType;
import org.photoart.lib.filter.gpu.GPUFilterUtil;
import org.photoart.lib.resource.ResourceItem;

/**
 * One filter of a filter bar: its GPUFilterType, the source bitmap its icon is made from, and
 * whether the user liked it.
 */
public class FilterItem extends ResourceItem {

    private GPUFilterType filterType;

    private String iconFileName;

    private Bitmap src;

    private boolean isShowLikeIcon;

    public GPUFilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(GPUFilterType filterType) {
        this.filterType = filterType;
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }

    public Bitmap getSRC() {
        return src;
    }

    public void setSRC(Bitmap src) {
        this.src = src;
    }

    public boolean getIsShowLikeIcon() {
        return isShowLikeIcon;
    }

    public void setIsShowLikeIcon(boolean isShowLikeIcon) {
        this.isShowLikeIcon = isShowLikeIcon;
    }

    /**
     * The icon to show: the source bitmap run through this filter when the icon type is
     * FILTERED, otherwise the source bitmap itself; null without a source.
     */
    public Bitmap getIconBitmap() {
        // A missing source or filter type, or any icon type other than FILTERED, returns src
        // itself, which may be null.
        if (src == null || filterType == null || getIconType() != ImageType.FILTERED) {
            return src;
        }
        // Produces a new bitmap on each call; nothing is cached in this class.
        return GPUFilterUtil.filter(src, filterType);
    }
}
