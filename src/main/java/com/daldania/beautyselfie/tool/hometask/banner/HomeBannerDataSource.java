/*
 * Builds the home banner items from the bundled JSON file and keeps their unlock state in step
 * with the sticker, effect and template lists. getTasks parses the "banner" array once through
 * parseItems, which reads each entry, resolves its material, sorts the items and numbers their
 * positions. HomeHotDataSource reuses readData, parseItems and resolve for its own rows. load
 * resolves the items again and posts "banner" to the listener on the main thread, while
 * BannerHolder calls refresh when a list changes. The single instance comes from
 * HomeTaskRepository.
 */
package com.daldania.beautyselfie.tool.hometask.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baiwang.squaremaker.mag.resource.model.MagResource;
import com.daldania.beautyselfie.tool.application.GalmeTraApplication;
import com.daldania.beautyselfie.tool.hometask.HomeTaskDataSource;
import com.daldania.beautyselfie.tool.hometask.HomeTaskItem;
import com.daldania.beautyselfie.tool.hometask.hot.HomeHotDataSource;
import com.galmetra.libstickercollage.stickervertical.mag.loader.MagItemLoader;
import com.galmetra.libstickercollage.stickervertical.mag.loader.MagLoader;
import com.galmetra.libstickercollage.stickervertical.manager.StickerManager;
import com.galmetra.libstickercollage.stickervertical.online.manager.OnlineStickerManager;
import com.galmetra.libstickercollage.stickervertical.resource.StickerLoader;
import com.galmetra.libstickercollage.stickervertical.resource.StickerResource;
import com.winflag.libfuncview.effect.onlinestore.manager.OnlineEffectManager;
import com.winflag.libfuncview.effect.onlinestore.resource.EffectResource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Scanner;

/**
 * The home banner items, read from the data file in assets (hometask/home_tasks.json, its
 * "banner" list) and sorted by order; the first one is also the top item. Each item's data is
 * the material its resourceId names, taken from the sticker, effect and template lists, and it
 * is unlocked when that material can be used now. The file also holds the hot rows
 * ({@link HomeHotDataSource}).
 */
public class HomeBannerDataSource {

    public static final String DATA_FILE = "hometask/home_tasks.json";

    /**
     * A template list shared by all items, banner and hot. It is set to an empty list at the first
     * template lookup and replaced by MagLoader's list once its listener fires.
     */
    private static List<MagResource> mags;

    /**
     * A main-thread handler, so the listener hears "banner" on the UI thread whichever thread load
     * is called from.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<HomeTaskItem> items;
    /**
     * Set together with items at the first getTasks. refresh relies on this, because it only runs
     * once items exist.
     */
    private Context context;
    /**
     * Only the listener from the most recent load; unregister sets it back to null.
     */
    private HomeTaskDataSource.TaskUpdateListener listener;

    /** The banner items; read at the first call, so the top item is there at once. */
    public synchronized List<HomeTaskItem> getTasks() {
        // Parsed only once; later calls return the same list object, which refresh updates in
        // place.
        if (items == null) {
            context = GalmeTraApplication.getAppContext();
            // A missing "banner" key gives a null array, which parseItems turns into an empty
            // list.
            items = parseItems(context, readData(context).optJSONArray("banner"));
        }
        return items;
    }

    /** The items the banner pager shows, in its order. */
    public List<HomeTaskItem> getItems() {
        return getTasks();
    }

    public List<HomeTaskItem> getBanners() {
        return getTasks();
    }

    /** Resolves the items' materials and then reports "banner" to the listener. */
    public void load(Context context, final HomeTaskDataSource.TaskUpdateListener listener) {
        // Stored before the post, so the runnable can tell whether a later load or unregister has
        // replaced it.
        this.listener = listener;
        getTasks();
        // On the first load, getTasks has just resolved the items and this resolves them again. On
        // later loads, it is what brings the items up to date with the current lists.
        refresh();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The runnable runs later, and a listener that has been replaced in the meantime
                // is skipped. For example, load(A) followed by unregister before the post runs
                // means A is never called.
                if (HomeBannerDataSource.this.listener == listener) {
                    listener.showTasks("banner");
                }
            }
        });
    }

    /** Stops reporting to the listener; a later load reports again. */
    public void unregister(Context context) {
        listener = null;
    }

    /** Resolves the items' materials again (the pager keeps showing the same items). */
    void refresh() {
        if (items != null) {
            for (HomeTaskItem item : items) {
                resolve(context, item);
            }
        }
    }

    /** The data file as JSON; an unreadable file gives an empty object. */
    public static JSONObject readData(Context context) {
        // try-with-resources closes the asset stream on every path, including when the file fails
        // to parse.
        try (InputStream in = context.getAssets().open(DATA_FILE)) {
            // The \A delimiter makes next() return everything from the start of the stream as a
            // single token, which is the whole file.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (IOException | JSONException e) {
            // Callers then find no "banner" or "hot" array and build empty lists.
            return new JSONObject();
        }
    }

    /**
     * Reads items {"type","title","resourceId","order","minVersion","maxVersion","coin"}, sorted
     * by order, with their materials resolved.
     */
    @SuppressWarnings("unchecked")
    public static List<HomeTaskItem> parseItems(Context context, JSONArray array) {
        List<HomeTaskItem> list = new ArrayList<>();
        // A null array fails the loop check at once and gives an empty list.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            HomeTaskItem item = new HomeTaskItem();
            item.setType(json.optString("type"));
            item.setTitle(json.optString("title"));
            item.setResourceId(json.optString("resourceId"));
            // A missing order reads as 0 and a missing coin as false.
            item.setOrder(json.optInt("order"));
            item.setCoinRequired(json.optBoolean("coin"));
            item.checkCompatible(context, json.optString("minVersion"), json.optString("maxVersion"));
            // Each item is resolved once during parsing, so it carries data, if its list is
            // loaded, even before any load call.
            resolve(context, item);
            list.add(item);
        }
        // Positions are assigned after sorting, so position 0 is whichever item
        // TaskOrderComparator puts first, whatever its place in the file.
        Collections.sort(list, new HomeTaskDataSource.TaskOrderComparator());
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setPosition(i);
        }
        return list;
    }

    /**
     * Sets the item's data to the material its resourceId names and whether it is unlocked. A
     * material whose list has not been loaded yet leaves the data null. Pip and scrapbook items
     * carry their resourceId.
     */
    public static void resolve(Context context, HomeTaskItem item) {
        String id = item.getResourceId();
        if (TextUtils.equals(item.getType(), "EXTRA_STICKER")) {
            StickerResource sticker = StickerManager.getInstance().getResource(id);
            // The local sticker list is tried first, then the online one.
            if (sticker == null) {
                sticker = OnlineStickerManager.getInstance().getResource(id);
            }
            if (sticker != null) {
                // The item keeps what StickerLoader.load returns, not the entry found in the list,
                // and its unlock state comes from that sticker's isAvailable.
                sticker = new StickerLoader(context).load(sticker);
                item.setData(sticker);
                item.setUnlocked(sticker.isAvailable());
                // Coin stays required only when it was required and the sticker is not unlocked.
                // For example, coin true with an unlocked sticker becomes false, and coin false
                // stays false.
                item.setCoinRequired(item.isCoinRequired() && !new StickerLoader(context).isUnlocked(sticker));
            }
        } else if (TextUtils.equals(item.getType(), "EXTRA_EFFECT")) {
            // Effects come only from the online list. The item's data is the effect's inner
            // resource, not the EffectResource itself.
            EffectResource effect = OnlineEffectManager.getInstance().getResource(id);
            if (effect != null) {
                item.setData(effect.getResource());
                item.setUnlocked(effect.isAvailable());
            }
        } else if (TextUtils.equals(item.getType(), "EXTRA_MAG")) {
            // The first template lookup installs the MagLoader listener just once. Until that
            // listener fires, mags is empty and template items keep null data.
            if (mags == null) {
                mags = new ArrayList<>();
                MagLoader.getInstance().setListener(new MagLoader.Listener() {
                    @Override
                    public void onLoaded(List<MagResource> resources) {
                        // Replaces the shared list, then has both the banner and hot holders
                        // resolve their items again against it.
                        mags = resources;
                        // The Observable argument is null; both holders ignore their arguments and
                        // simply refresh.
                        BannerHolder.getInstance().update(null, resources);
                        HomeHotDataSource.HotHolder.getInstance().update(null, resources);
                    }
                });
            }
            // Every template whose name equals the resourceId is applied, so with duplicate names
            // the last match wins.
            for (MagResource mag : mags) {
                if (TextUtils.equals(mag.getName(), id)) {
                    item.setData(mag);
                    item.setUnlocked(new MagItemLoader(context).isAvailable(mag));
                    item.setCoinRequired(item.isCoinRequired() && !new MagItemLoader(context).isUnlocked(mag));
                }
            }
        } else {
            // Other types keep the raw resourceId as their data and are always unlocked.
            item.setData(id);
            item.setUnlocked(true);
        }
    }

    /** The banner source the home presenter uses. */
    public static class HomeTaskRepository {

        private static HomeBannerDataSource instance;

        /**
         * Creates the one HomeBannerDataSource lazily; the method is synchronized, so concurrent
         * first calls still get the same instance.
         */
        public static synchronized HomeBannerDataSource getInstance() {
            if (instance == null) {
                instance = new HomeBannerDataSource();
            }
            return instance;
        }
    }

    /** Watches the sticker and effect lists and resolves the banner items again when they change. */
    public static class BannerHolder implements HomeTaskDataSource<HomeTaskItem> {

        private static BannerHolder instance;

        public static synchronized BannerHolder getInstance() {
            if (instance == null) {
                instance = new BannerHolder();
            }
            return instance;
        }

        @Override
        public void update(Observable observable, Object arg) {
            // Resolves the shared source's items in place; it does not post "banner" to the
            // listener.
            HomeTaskRepository.getInstance().refresh();
        }
    }
}
