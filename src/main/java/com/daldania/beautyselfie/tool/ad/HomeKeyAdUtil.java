package com.daldania.beautyselfie.tool.ad;

import android.app.Activity;
import android.content.BroadcastReceiver;

import java.util.WeakHashMap;

/**
 * Home-key watchers of screens: a screen that leaves the foreground stops its watcher.
 */
public class HomeKeyAdUtil {

    private static HomeKeyAdUtil instance;

    private final WeakHashMap<Activity, BroadcastReceiver> watchers = new WeakHashMap<>();

    public static synchronized HomeKeyAdUtil getInstance() {
        if (instance == null) {
            instance = new HomeKeyAdUtil();
        }
        return instance;
    }

    /**
     * Unregisters the activity's home-key receiver, if it has one.
     */
    public void stopWatching(Activity activity) {
        BroadcastReceiver receiver = watchers.remove(activity);
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
        }
    }
}
