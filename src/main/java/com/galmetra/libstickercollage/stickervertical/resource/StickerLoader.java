/*
 * Maps sticker packs to local storage: each pack's files go in files/stickers/NAME/, one file per
 * sticker, named after the last path segment of its address. load checks those files and, when all
 * of them exist, rewrites the pack in place to CACHE with absolute local paths. Coin unlock flags
 * are kept per pack name in the private "sticker_unlocked" preferences, separate from the template
 * flags.
 */
package com.galmetra.libstickercollage.stickervertical.resource;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import org.photoart.lib.resource.Resource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds where a sticker pack's files are. An online pack is downloaded into
 * {@link #getPackDir(StickerResource)}, one file per sticker named after the last part of its
 * address; once all of them are there, {@link #load} turns the pack into a CACHE pack.
 */
public class StickerLoader {

    private static final String PREFS = "sticker_unlocked";

    private final Context context;

    public StickerLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The folder that holds a downloaded pack's files. */
    public File getPackDir(StickerResource resource) {
        return new File(context.getFilesDir(), "stickers/" + resource.getName());
    }

    /** The local file a sticker image of an online pack is downloaded to. */
    public File getStickerFile(StickerResource resource, String sticker) {
        // E.g. a sticker at ".../packs/cats/1.png" in a pack named "cats" maps to
        // files/stickers/cats/1.png.
        return new File(getPackDir(resource), Uri.parse(sticker).getLastPathSegment());
    }

    /**
     * Returns the pack with its location brought up to date: an online pack whose files are all
     * downloaded now names those files.
     */
    public StickerResource load(StickerResource resource) {
        // ASSERT and CACHE packs pass through unchanged, so load may be called again on a pack it
        // already converted.
        if (resource.getLocationType() != Resource.LocationType.ONLINE) {
            return resource;
        }
        List<String> files = new ArrayList<>();
        for (String sticker : resource.getStickers()) {
            File file = getStickerFile(resource, sticker);
            if (!file.exists()) {
                // One missing file leaves the whole pack ONLINE, with its server addresses
                // untouched.
                return resource;
            }
            files.add(file.getAbsolutePath());
        }
        // An ONLINE pack with no stickers skips the loop and becomes CACHE with an empty list.
        resource.setStickers(files);
        resource.setLocationType(Resource.LocationType.CACHE);
        return resource;
    }

    /** Whether a coin pack's coins were paid. */
    public boolean isUnlocked(StickerResource resource) {
        return prefs().getBoolean(resource.getName(), false);
    }

    /** Records that a coin pack's coins were paid. */
    public void unlock(StickerResource resource) {
        prefs().edit().putBoolean(resource.getName(), true).apply();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
