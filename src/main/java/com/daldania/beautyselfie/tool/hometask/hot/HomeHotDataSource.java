/*
 * Builds the hot rows from the "hot" array of the home data file and resolves their items again
 * when materials change. getHotItems parses each row once with HomeBannerDataSource's readData and
 * parseItems. load stores the listener and calls refresh, which resolves every item and posts
 * "hot" on the main thread to whichever listener is current. HotHolder reaches the single instance
 * through the nested HomeTaskDataSource holder, both to read the rows early and to refresh on
 * change notices.
 */
package com.daldania.beautyselfie.tool.hometask.hot;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.daldania.beautyselfie.tool.application.GalmeTraApplication;
import com.daldania.beautyselfie.tool.hometask.HomeTaskDataSource.TaskUpdateListener;
import com.daldania.beautyselfie.tool.hometask.HomeTaskItem;
import com.daldania.beautyselfie.tool.hometask.banner.HomeBannerDataSource;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * The home screen's hot rows, read from the "hot" list of the home data file
 * ({"type","title","items":[...]} per row, items as in {@link HomeBannerDataSource}). When the
 * sticker, effect or template lists change, the items are resolved again and "hot" is reported
 * again, so the rows show what is unlocked now.
 */
public class HomeHotDataSource {

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Rows keep their file order, while the items within each row are sorted by parseItems.
     */
    private List<HomeHotItem> hotItems;
    /**
     * Set together with hotItems at the first getHotItems call, and used by refresh to resolve
     * items.
     */
    private Context context;
    private TaskUpdateListener listener;

    public synchronized List<HomeHotItem> getHotItems() {
        if (hotItems == null) {
            context = GalmeTraApplication.getAppContext();
            hotItems = new ArrayList<>();
            JSONArray rows = HomeBannerDataSource.readData(context).optJSONArray("hot");
            // A missing "hot" key gives no rows. Each row's item list is parsed and resolved on
            // the spot.
            for (int i = 0; rows != null && i < rows.length(); i++) {
                JSONObject row = rows.optJSONObject(i);
                hotItems.add(new HomeHotItem(row.optString("type"), row.optString("title"),
                        HomeBannerDataSource.parseItems(context, row.optJSONArray("items"))));
            }
        }
        return hotItems;
    }

    /** Resolves the items' materials and then reports "hot" to the listener. */
    public void load(Context context, TaskUpdateListener listener) {
        this.listener = listener;
        // getHotItems has to come first, because refresh returns early while hotItems is still
        // null.
        getHotItems();
        refresh();
    }

    /** Stops reporting to the listener; a later load reports again. */
    public void release(Context context) {
        // Clearing the listener also makes any post that refresh has already queued skip its call.
        listener = null;
    }

    /**
     * Unlike the banner refresh, this both resolves the items and reports them, so change notices
     * from HotHolder reach the screen.
     */
    void refresh() {
        if (hotItems == null) {
            return;
        }
        for (HomeHotItem row : hotItems) {
            for (HomeTaskItem item : row.getItems()) {
                HomeBannerDataSource.resolve(context, item);
            }
        }
        // The listener is captured now and compared again when the runnable runs. For example, if
        // refresh runs with A and load(B) follows before the post runs, B's own refresh posts for
        // B, and A's runnable finds listener == B and does nothing.
        final TaskUpdateListener current = listener;
        // With no listener set, refresh only resolves the items.
        if (current != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener == current) {
                        current.showTasks("hot");
                    }
                }
            });
        }
    }

    /** The hot source the home presenter uses. */
    public static class HomeTaskDataSource {

        /**
         * Holds the single HomeHotDataSource. Inside this file its simple name hides the top-level
         * HomeTaskDataSource interface, which is why HotHolder names that interface in full.
         */
        private static HomeHotDataSource instance;

        public static synchronized HomeHotDataSource getInstance() {
            if (instance == null) {
                instance = new HomeHotDataSource();
            }
            return instance;
        }
    }

    /** Watches the sticker and effect lists and refreshes the hot rows when they change. */
    public static class HotHolder
            implements com.daldania.beautyselfie.tool.hometask.HomeTaskDataSource<HomeHotItem> {

        private static HotHolder instance;

        public static synchronized HotHolder getInstance() {
            if (instance == null) {
                instance = new HotHolder();
            }
            return instance;
        }

        /** Reads the hot rows ahead of the home screen; a given listener gets "hot" at once. */
        public void init(Context context, TaskUpdateListener listener) {
            // The rows are always read; with a null listener, as ActivityInitializer passes,
            // nothing is reported.
            HomeTaskDataSource.getInstance().getHotItems();
            if (listener != null) {
                HomeTaskDataSource.getInstance().load(context, listener);
            }
        }

        @Override
        public void update(Observable observable, Object arg) {
            // Any change notice resolves the hot items again and reports "hot" if a listener is
            // set.
            HomeTaskDataSource.getInstance().refresh();
        }
    }
}
