package com.galmetra.libstickercollage.stickervertical.online.manager;

import android.content.Context;

import com.galmetra.libstickercollage.stickervertical.mag.loader.MagLoader;
import com.galmetra.libstickercollage.stickervertical.manager.StickerManager;
import com.galmetra.libstickercollage.stickervertical.resource.StickerLoader;
import com.galmetra.libstickercollage.stickervertical.resource.StickerResource;

import org.photoart.lib.http.AsyncHttpLoader;
import org.photoart.lib.resource.Resource;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * The sticker packs the material server offers (stickers.json under MagLoader.serverUrl),
 * each marked downloaded (CACHE) when its files are on the device. Observers are told when
 * the list has been loaded; when the server cannot be reached the list is empty.
 */
public class OnlineStickerManager extends Observable {

    private static OnlineStickerManager instance;

    private List<StickerResource> resources = new ArrayList<>();

    public static synchronized OnlineStickerManager getInstance() {
        if (instance == null) {
            instance = new OnlineStickerManager();
        }
        return instance;
    }

    /** Fetches the list in the background, then tells the observers on the main thread. */
    public void loadData(final Context context) {
        AsyncHttpLoader.load(MagLoader.serverUrl + "stickers.json", new AsyncHttpLoader.Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    List<StickerResource> list = StickerManager.parse(result, Resource.LocationType.ONLINE);
                    StickerLoader loader = new StickerLoader(context);
                    for (StickerResource resource : list) {
                        loader.load(resource);
                    }
                    done(list);
                } catch (Exception e) {
                    done(new ArrayList<StickerResource>());
                }
            }

            @Override
            public void onError(Exception exception) {
                done(new ArrayList<StickerResource>());
            }
        });
    }

    private void done(List<StickerResource> list) {
        resources = list;
        setChanged();
        notifyObservers();
    }

    public List<StickerResource> getResources() {
        return resources;
    }

    /** The pack with this name, or null. */
    public StickerResource getResource(String name) {
        for (StickerResource resource : resources) {
            if (resource.getName().equals(name)) {
                return resource;
            }
        }
        return null;
    }
}
