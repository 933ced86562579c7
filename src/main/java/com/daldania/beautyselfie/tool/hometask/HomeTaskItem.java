/*
 * Holds one home task entry: its type string, title, resource id and a payload object whose class
 * depends on the type. checkCompatible decides from the installed app version whether the task may
 * open. openResource swaps the payload for a loaded resource and refreshes the unlocked and coin
 * flags from the matching loader. Items sort by their order value through the Orderable interface.
 */
package com.daldania.beautyselfie.tool.hometask;

import android.content.Context;
import android.text.TextUtils;

import com.galmetra.libstickercollage.stickervertical.resource.StickerResource;
import com.galmetra.libstickercollage.stickervertical.mag.loader.MagItemLoader;
import com.baiwang.squaremaker.mag.resource.model.MagResource;
import com.winflag.libfuncview.effect.onlinestore.resource.EffectResource;

import org.photoart.lib.util.VersionUtils;

public class HomeTaskItem implements HomeTaskDataSource.Orderable {

    private String type;
    private String title;

    private String resourceId;
    private Object data;
    private boolean unlocked;

    private int position;

    private boolean coinRequired;//用金币兑换

    /**
     * Starts true, so an item stays openable when no version limits are given.
     */
    private boolean compatible = true;

    private int order = 0;

    public HomeTaskItem() {

    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    /**
     * Sets compatible from the app's own version name against optional bounds, both of them
     * inclusive. An empty min leaves the earlier value in place for the max check. With version
     * 2.3, min 2.0 and max 2.5 both checks pass and compatible is true, while max 2.2 makes it
     * false.
     */
    public void checkCompatible(Context context, String minVersion, String maxVersion) {
        String sysVersion = VersionUtils.getVersionName(context);
        if(!TextUtils.isEmpty(minVersion)) {
            // Versions are compared part by part, so "1.10" ranks above "1.9" and "1.2.1" above
            // "1.2".
            compatible = compareVersions(sysVersion, minVersion) >= 0;
        }
        if(!TextUtils.isEmpty(maxVersion)) {
            compatible = compatible && compareVersions(sysVersion, maxVersion) <= 0;
        }
    }

    /**
     * Compares dot-separated version names number by number; a missing part counts as 0, so "1.0"
     * equals "1". A part that is not a number throws NumberFormatException.
     */
    private static int compareVersions(String version, String other) {
        String[] parts = version.split("\\.");
        String[] otherParts = other.split("\\.");
        for (int i = 0; i < Math.max(parts.length, otherParts.length); i++) {
            int part = i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
            int otherPart = i < otherParts.length ? Integer.parseInt(otherParts[i].trim()) : 0;
            if (part != otherPart) {
                return part < otherPart ? -1 : 1;
            }
        }
        return 0;
    }

    public boolean isCompatible() {
        return compatible;
    }

    /**
     * Only the EXTRA_MAG, EXTRA_STICKER and EXTRA_EFFECT types change anything; other types keep
     * their payload and flags. Each branch expects the payload to already be the resource class of
     * its type, and the casts after setData apply to the loaded value.
     */
    public void openResource(Context context) {
        if(TextUtils.equals(type, "EXTRA_MAG")) {
            MagItemLoader loader = new MagItemLoader(context);
            setData(loader.load((MagResource) getData()));
            unlocked = loader.isAvailable((MagResource) getData());
            // Coin payment stays required only if it was required before and the loader reports
            // the resource as not yet unlocked.
            coinRequired = coinRequired && !loader.isUnlocked((MagResource) getData());
        } else if(TextUtils.equals(type, "EXTRA_STICKER")) {
            com.galmetra.libstickercollage.stickervertical.resource.StickerLoader loader = new com.galmetra.libstickercollage.stickervertical.resource.StickerLoader(context);
            setData(loader.load((StickerResource) getData()));
            unlocked = ((StickerResource) getData()).isAvailable();
            coinRequired = coinRequired && !loader.isUnlocked((StickerResource) getData());
        } else if(TextUtils.equals(type, "EXTRA_EFFECT")) {
            // The effect branch leaves coinRequired untouched.
            setData(((EffectResource)getData()).getResource());
            unlocked = ((EffectResource) getData()).isAvailable();
        }
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public int getOrder() {
        return order;
    }

    public void setCoinRequired(boolean coinRequired) {
        this.coinRequired = coinRequired;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isCoinRequired() {
        return coinRequired;
    }
}
