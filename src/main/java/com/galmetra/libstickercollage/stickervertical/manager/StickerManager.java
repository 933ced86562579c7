/*
 * Loads the built-in sticker packs from one JSON file in assets and publishes them through
 * ObservableResources, whose setResources hands them to observers. parse is shared with
 * OnlineStickerManager: both lists use the same JSON shape. Only ONLINE lists have their icon and
 * sticker paths resolved into material server addresses.
 */
package com.galmetra.libstickercollage.stickervertical.manager;

import android.content.Context;

import com.galmetra.libstickercollage.stickervertical.mag.loader.MagLoader;
import com.galmetra.libstickercollage.stickervertical.resource.StickerResource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.photoart.lib.resource.Resource;
import org.photoart.lib.resource.manager.ObservableResources;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The built-in sticker packs, listed in the app's assets (stickers/stickers.json). Observers are
 * told when the list has been loaded.
 */
public class StickerManager extends ObservableResources<StickerResource> {

    static final String LIST_FILE = "stickers/stickers.json";

    private static StickerManager instance;

    public static synchronized StickerManager getInstance() {
        if (instance == null) {
            instance = new StickerManager();
        }
        return instance;
    }

    /** Reads the built-in list and tells the observers. */
    public void loadData(Context context) {
        List<StickerResource> list;
        try (InputStream in = context.getAssets().open(LIST_FILE)) {
            // The "\\A" delimiter makes the Scanner return the whole stream as one token.
            list = parse(new Scanner(in, "UTF-8").useDelimiter("\\A").next(), Resource.LocationType.ASSERT);
        } catch (IOException | JSONException e) {
            // A missing or malformed file gives an empty list, and observers are still told.
            list = new ArrayList<>();
        }
        setResources(list);
    }

    /**
     * Parses a list {"stickers":[{"name","icon","stickers":[paths],"coin","coinCount"}]}; the
     * paths of an ONLINE list are made material server addresses.
     */
    public static List<StickerResource> parse(String json, Resource.LocationType location)
            throws JSONException {
        List<StickerResource> list = new ArrayList<>();
        JSONArray packs = new JSONObject(json).getJSONArray("stickers");
        for (int i = 0; i < packs.length(); i++) {
            JSONObject pack = packs.getJSONObject(i);
            StickerResource resource = new StickerResource();
            resource.setName(pack.getString("name"));
            resource.setLocationType(location);
            resource.setIcon(path(pack.getString("icon"), location));
            JSONArray stickers = pack.getJSONArray("stickers");
            for (int j = 0; j < stickers.length(); j++) {
                // Sticker order follows the JSON array. The first sticker is the one
                // getStickerBitmap shows.
                resource.getStickers().add(path(stickers.getString(j), location));
            }
            // Absent "coin" and "coinCount" fields give false and 0.
            resource.setCoinMaterial(pack.optBoolean("coin"));
            resource.setCoinCount(pack.optInt("coinCount"));
            list.add(resource);
        }
        return list;
    }

    private static String path(String path, Resource.LocationType location) throws JSONException {
        // Built-in and cache paths are kept exactly as written.
        return location == Resource.LocationType.ONLINE ? serverUrl(path) : path;
    }

    /** The address of a path on the material server (MagLoader.serverUrl names the server). */
    public static String serverUrl(String path) throws JSONException {
        try {
            // Resolution follows URL rules. With a server address ending in a slash, "packs/a.png"
            // is appended to it, a path starting with "/" replaces the whole path, and a full
            // address is kept unchanged.
            return new URL(new URL(MagLoader.serverUrl), path).toString();
        } catch (MalformedURLException e) {
            // Rethrown as JSONException so callers of parse deal with one exception type.
            throw new JSONException(e.toString());
        }
    }
}
