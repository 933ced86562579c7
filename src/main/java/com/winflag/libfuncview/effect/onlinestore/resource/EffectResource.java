/*
 * Models one effect entry and works out where its pictures come from. getResource() turns an
 * ONLINE entry into a CACHE entry once the file named by localFile exists on disk. Both bitmap
 * getters run that step, then read assets for ASSERT entries, decode a file path for CACHE entries
 * and give null for the rest. getDownloaded() fills the shared OnlineEffectManager list on first
 * use and keeps the entries that are not ONLINE after that step, so built-in and downloaded
 * effects come back together.
 */
package com.winflag.libfuncview.effect.onlinestore.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.winflag.libfuncview.effect.onlinestore.manager.OnlineEffectManager;

import org.photoart.lib.bitmap.BitmapUtil;
import org.photoart.lib.resource.Resource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * An effect: its name (the id), the text shown for it, its icon and its image. A built-in
 * effect (ASSERT) names asset paths; an online one (ONLINE) names server addresses until its
 * image is downloaded to {@link #getLocalFile()}, after which it is a CACHE effect.
 */
public class EffectResource extends Resource {

    private String showText;
    private String icon;
    private String image;
    private String localFile;

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLocalFile() {
        return localFile;
    }

    public void setLocalFile(String localFile) {
        this.localFile = localFile;
    }

    /**
     * True for every location type except ONLINE, so CACHE and ASSERT both count. Call
     * getResource() first, as getDownloaded() does; otherwise a downloaded entry still reads as
     * unavailable.
     */
    public boolean isAvailable() {
        return getLocationType() != LocationType.ONLINE;
    }

    /**
     * Returns this effect with its location brought up to date: an online effect whose image has
     * been downloaded now names the local file.
     */
    public EffectResource getResource() {
        // All three checks must hold. A null localFile or a file not yet on disk leaves the entry
        // ONLINE with image unchanged. Once promoted, image is overwritten with the local path and
        // the previous value is no longer held by this object.
        if (getLocationType() == LocationType.ONLINE && localFile != null && new File(localFile).exists()) {
            image = localFile;
            setLocationType(LocationType.CACHE);
        }
        return this;
    }

    /** The effect image, or null while an online effect is not downloaded. */
    public Bitmap getEffectBitmap(Context context) {
        return bitmap(context, image);
    }

    /** The icon; a downloaded effect shows its image. */
    public Bitmap getIconBitmap(Context context) {
        // The location type is tested here, before bitmap() runs getResource(). For an ASSERT
        // entry icon is an asset path; every other entry uses the image path, so an ONLINE entry
        // yields null.
        return bitmap(context, getLocationType() == LocationType.ASSERT ? icon : image);
    }

    private Bitmap bitmap(Context context, String path) {
        // Brings the location type up to date before the tests below read it.
        getResource();
        if (getLocationType() == LocationType.ASSERT) {
            return BitmapUtil.getImageFromAsset(context.getResources(), path);
        }
        // Only CACHE paths are decoded, from the file system; anything else, such as ONLINE,
        // returns null.
        return getLocationType() == LocationType.CACHE ? BitmapFactory.decodeFile(path) : null;
    }

    /** The effects that can be used now: the built-in ones and the downloaded ones. */
    public static List<EffectResource> getDownloaded(Context context) {
        OnlineEffectManager manager = OnlineEffectManager.getInstance();
        // Loads the list only while it is empty, so later calls reuse the loaded entries. If
        // loading finds nothing, every call tries again.
        if (manager.getResources().isEmpty()) {
            manager.loadData(context);
        }
        List<EffectResource> list = new ArrayList<>();
        for (EffectResource resource : manager.getResources()) {
            // getResource() returns the same object, so the result holds the manager's own
            // entries, not copies.
            if (resource.getResource().isAvailable()) {
                list.add(resource);
            }
        }
        return list;
    }
}
