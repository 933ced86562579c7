/*
 * Describes one magazine template. The two constructors set either assetDir for a built-in
 * template or the three URLs and price for an online one. The fields that do not apply stay null,
 * or 0 for coinCount, so a caller can use the location type to decide which getters apply. The
 * coin state comes only from coinCount.
 */
package com.baiwang.squaremaker.mag.resource.model;

import org.photoart.lib.resource.Resource;

/**
 * A magazine template: built in (files in the app's assets under getAssetDir()) or online (icon,
 * preview image and zip package on the material server; a coin price when coinCount > 0).
 * Its files are thumbnail.post (the grid thumbnail), frame.png (the page drawn over the photo)
 * and info.json ({"width":W,"height":H,"photo":[left,top,right,bottom]}: the page size in pixels
 * and the photo's place as fractions of it).
 */
public class MagResource extends Resource {

    /**
     * Fixed serialization version for this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null for online templates; the URL fields below are null for built-in ones.
     */
    private String assetDir;
    private String iconUrl;
    private String imageUrl;
    private String packageUrl;
    private int coinCount;

    /** A built-in template whose files are in assets under assetDir (ending with "/"). */
    public MagResource(String name, String assetDir) {
        setName(name);
        setLocationType(LocationType.ASSERT);
        this.assetDir = assetDir;
    }

    /** An online template: its grid icon, preview image and zip package on the server. */
    public MagResource(String name, String iconUrl, String imageUrl, String packageUrl, int coinCount) {
        setName(name);
        setLocationType(LocationType.ONLINE);
        this.iconUrl = iconUrl;
        this.imageUrl = imageUrl;
        this.packageUrl = packageUrl;
        this.coinCount = coinCount;
    }

    public String getAssetDir() {
        return assetDir;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public boolean isCoinMaterial() {
        // Example: coinCount 0 gives false (free), while 5 gives true.
        return coinCount > 0;
    }

    public int getCoinCount() {
        return coinCount;
    }

    /** A coin template is locked until its coins are paid (MagItemLoader knows when). */
    public boolean isLocked() {
        // Returns the same as isCoinMaterial: true for every template with a positive price.
        return isCoinMaterial();
    }
}
