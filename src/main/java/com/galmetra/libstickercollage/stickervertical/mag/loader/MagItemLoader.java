/*
 * Decides whether a template can be used, and opens its files from the right place. Built-in
 * templates (ASSERT) are read from assets and are always available; online ones are read from the
 * folder MagDownloader unpacks into. Coin templates also need an unlock flag, kept per template
 * name in the private "mag_unlocked" preferences, which unlock sets and isUnlocked reads.
 */
package com.galmetra.libstickercollage.stickervertical.mag.loader;

import android.content.Context;
import android.content.SharedPreferences;

import com.baiwang.squaremaker.mag.resource.model.MagResource;
import com.galmetra.libstickercollage.stickervertical.mag.download.MagDownloader;

import org.photoart.lib.resource.Resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Tells whether a template can be used now and opens its files: built-in ones from assets,
 * online ones once downloaded (and, for a coin template, once its coins were paid).
 */
public class MagItemLoader {

    private static final String PREFS = "mag_unlocked";

    private final Context context;

    public MagItemLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The template ready for use (the same resource; its files are read through open). */
    public MagResource load(MagResource res) {
        return res;
    }

    public boolean isAvailable(MagResource res) {
        if (res.getLocationType() == Resource.LocationType.ASSERT) {
            return true;
        }
        // An online template must have its info.json on disk, and a coin template must also be
        // unlocked. A free one needs only the download.
        return new MagDownloader(context).isDownloaded(res) && (!res.isCoinMaterial() || isUnlocked(res));
    }

    /** Whether a coin template's coins were paid. */
    public boolean isUnlocked(MagResource res) {
        return prefs().getBoolean(res.getName(), false);
    }

    /** Records that a coin template's coins were paid. */
    public void unlock(MagResource res) {
        // apply writes to disk in the background, while the in-memory preferences see the change
        // at once.
        prefs().edit().putBoolean(res.getName(), true).apply();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Opens one of the template's files (e.g. "frame.png"). */
    public InputStream open(MagResource res, String file) throws IOException {
        if (res.getLocationType() == Resource.LocationType.ASSERT) {
            // The asset dir ends with a slash, so "mag/mag_01/" plus "frame.png" gives
            // "mag/mag_01/frame.png".
            return context.getAssets().open(res.getAssetDir() + file);
        }
        return new FileInputStream(new File(MagDownloader.getDir(context, res), file));
    }
}
