/*
 * Fetches the server's sticker list through AsyncHttpLoader and parses it with
 * StickerManager.parse as ONLINE packs. Each pack then goes through StickerLoader, so a fully
 * downloaded pack becomes a CACHE pack naming local files. Every outcome ends in setResources, so
 * observers are told even when the fetch or the parse fails.
 */
package com.galmetra.libstickercollage.stickervertical.online.manager;

import android.content.Context;

import com.galmetra.libstickercollage.stickervertical.mag.loader.MagLoader;
import com.galmetra.libstickercollage.stickervertical.manager.StickerManager;
import com.galmetra.libstickercollage.stickervertical.resource.StickerLoader;
import com.galmetra.libstickercollage.stickervertical.resource.StickerResource;

import org.photoart.lib.http.AsyncHttpLoader;
import org.photoart.lib.resource.Resource;
import org.photoart.lib.resource.manager.ObservableResources;

import java.util.ArrayList;
import java.util.List;

/**
 * The sticker packs the material server offers (stickers.json under MagLoader.serverUrl),
 * each marked downloaded (CACHE) when its files are on the device. Observers are told when
 * the list has been loaded; when the server cannot be reached the list is empty.
 */
public class OnlineStickerManager extends ObservableResources<StickerResource> {

    private static OnlineStickerManager instance;

    public static synchronized OnlineStickerManager getInstance() {
        if (instance == null) {
            instance = new OnlineStickerManager();
        }
        return instance;
    }

    /** Fetches the list in the background, then tells the observers on the main thread. */
    public void loadData(final Context context) {
        // Plain string concatenation, so serverUrl must end with a slash.
        AsyncHttpLoader.load(MagLoader.serverUrl + "stickers.json", new AsyncHttpLoader.Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    List<StickerResource> list = StickerManager.parse(result, Resource.LocationType.ONLINE);
                    StickerLoader loader = new StickerLoader(context);
                    // load changes each pack in place, which is why its return value is not kept.
                    for (StickerResource resource : list) {
                        loader.load(resource);
                    }
                    setResources(list);
                } catch (Exception e) {
                    setResources(new ArrayList<StickerResource>());
                }
            }

            @Override
            public void onError(Exception exception) {
                setResources(new ArrayList<StickerResource>());
            }
        });
    }
}
