/*
 * Holds one sticker pack's data, and its location type decides how every path is read: assets for
 * ASSERT, device files for CACHE, server addresses for ONLINE. isAvailable and getStickerBitmap
 * both branch on it. StickerLoader switches a pack from ONLINE to CACHE once its files are
 * present.
 */
package com.galmetra.libstickercollage.stickervertical.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.photoart.lib.bitmap.BitmapUtil;
import org.photoart.lib.resource.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * A sticker pack: its name (the id), its icon and the paths of its sticker images. A built-in
 * pack (ASSERT) names asset paths, an online pack (ONLINE) names server addresses, and a
 * downloaded pack (CACHE) names files on the device.
 */
public class StickerResource extends Resource {

    private String icon;
    /**
     * Starts empty rather than null, so parse can add to it directly.
     */
    private List<String> stickers = new ArrayList<>();
    private boolean coinMaterial;
    private int coinCount;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<String> getStickers() {
        return stickers;
    }

    public void setStickers(List<String> stickers) {
        // Replaces the list object itself; StickerLoader uses this to swap server addresses for
        // local paths.
        this.stickers = stickers;
    }

    public boolean isCoinMaterial() {
        return coinMaterial;
    }

    public void setCoinMaterial(boolean coinMaterial) {
        this.coinMaterial = coinMaterial;
    }

    public int getCoinCount() {
        return coinCount;
    }

    public void setCoinCount(int coinCount) {
        this.coinCount = coinCount;
    }

    /** Whether the stickers can be used now: a built-in or downloaded pack. */
    public boolean isAvailable() {
        // Coins are not considered here, so a downloaded coin pack counts as available.
        return getLocationType() != LocationType.ONLINE;
    }

    /**
     * The image of the first sticker (of the icon when there is none), or null while an online
     * pack is not downloaded.
     */
    public Bitmap getStickerBitmap(Context context) {
        String path = stickers.isEmpty() ? icon : stickers.get(0);
        if (getLocationType() == LocationType.ASSERT) {
            return BitmapUtil.getImageFromAsset(context.getResources(), path);
        }
        // An ONLINE pack gives null because its path is a server address, not a file.
        return getLocationType() == LocationType.CACHE ? BitmapFactory.decodeFile(path) : null;
    }
}
