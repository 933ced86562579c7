/*
 * A lazily created singleton built on ObservableResources. loadData reads the built-in list from
 * the assets on the calling thread, uses it if nothing is listed yet, then asks AsyncHttpLoader
 * for the server's list. On success setResources receives the built-in effects followed by the
 * parsed online ones, and on error only the built-in ones. parse turns the shared JSON shape into
 * EffectResource objects, giving online entries server URLs and a local file path.
 */
package com.winflag.libfuncview.effect.onlinestore.manager;

import android.content.Context;
import android.net.Uri;

import com.galmetra.libstickercollage.stickervertical.mag.loader.MagLoader;
import com.galmetra.libstickercollage.stickervertical.manager.StickerManager;
import com.winflag.libfuncview.effect.onlinestore.resource.EffectResource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.photoart.lib.http.AsyncHttpLoader;
import org.photoart.lib.resource.Resource;
import org.photoart.lib.resource.manager.ObservableResources;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The effects: the built-in ones listed in the app's assets (effects/effects.json) followed by
 * those the material server offers (effects.json under MagLoader.serverUrl). An online
 * effect's image is downloaded to its local file (files/effects/). Observers are told when
 * the list has been loaded; when the server cannot be reached only the built-in effects are
 * listed.
 */
public class OnlineEffectManager extends ObservableResources<EffectResource> {

    static final String LIST_FILE = "effects/effects.json";

    private static OnlineEffectManager instance;

    /**
     * synchronized so two threads that call it first cannot create two instances.
     */
    public static synchronized OnlineEffectManager getInstance() {
        if (instance == null) {
            instance = new OnlineEffectManager();
        }
        return instance;
    }

    /**
     * Lists the built-in effects at once, fetches the online list in the background, then lists
     * both and tells the observers on the main thread.
     */
    public void loadData(final Context context) {
        final List<EffectResource> builtIn = new ArrayList<>();
        // The "\\A" delimiter makes Scanner return the whole asset as one token. An empty file, a
        // missing asset or bad JSON all throw and are caught below, which leaves no built-in
        // effects.
        try (InputStream in = context.getAssets().open(LIST_FILE)) {
            builtIn.addAll(parse(context, new Scanner(in, "UTF-8").useDelimiter("\\A").next(),
                    Resource.LocationType.ASSERT));
        } catch (Exception e) {
            // no built-in effects
        }
        // Only an empty list is replaced, so a later loadData keeps the previous full list until
        // the server answers.
        if (resources.isEmpty()) {
            resources = builtIn;
        }
        AsyncHttpLoader.load(MagLoader.serverUrl + "effects.json", new AsyncHttpLoader.Callback() {
            @Override
            public void onSuccess(String result) {
                // Built-in effects come first and online ones after; a built-in and an online
                // effect with the same name both appear.
                List<EffectResource> list = new ArrayList<>(builtIn);
                try {
                    // parse returns nothing when it throws, so one bad entry drops every online
                    // effect, and only the built-in ones are listed.
                    list.addAll(parse(context, result, Resource.LocationType.ONLINE));
                } catch (JSONException e) {
                    // an unreadable list gives no online effects
                }
                setResources(list);
            }

            @Override
            public void onError(Exception exception) {
                // With the server unreachable, the built-in list replaces whatever was listed.
                setResources(builtIn);
            }
        });
    }

    /** Parses a list {"effects":[{"name","showText","icon","image"}]}. */
    private static List<EffectResource> parse(Context context, String json, Resource.LocationType location)
            throws JSONException {
        List<EffectResource> list = new ArrayList<>();
        // A missing "effects" key, or a top level that is not an object, throws JSONException.
        JSONArray effects = new JSONObject(json).getJSONArray("effects");
        for (int i = 0; i < effects.length(); i++) {
            JSONObject item = effects.getJSONObject(i);
            EffectResource resource = new EffectResource();
            // name is required; getString throws when it is absent.
            resource.setName(item.getString("name"));
            // showText falls back to the name.
            resource.setShowText(item.optString("showText", resource.getName()));
            resource.setLocationType(location);
            if (location == Resource.LocationType.ONLINE) {
                // Icon and image values are passed through StickerManager.serverUrl before they
                // are stored.
                resource.setIcon(StickerManager.serverUrl(item.getString("icon")));
                resource.setImage(StickerManager.serverUrl(item.getString("image")));
                File dir = new File(context.getFilesDir(), "effects");
                // The local file is files/effects/ followed by the name, "_" and the last path
                // segment of the image URL: effect "neon" with image ".../img/neon.png" gives
                // neon_neon.png. The name prefix keeps effects whose images share a file name
                // apart.
                resource.setLocalFile(new File(dir, resource.getName() + "_"
                        + Uri.parse(resource.getImage()).getLastPathSegment()).getAbsolutePath());
                resource.getResource();
            } else {
                // Built-in entries keep icon and image exactly as written in the asset list and
                // get no local file.
                resource.setIcon(item.getString("icon"));
                resource.setImage(item.getString("image"));
            }
            list.add(resource);
        }
        return list;
    }
}
