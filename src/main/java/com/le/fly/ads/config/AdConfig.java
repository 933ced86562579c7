/*
 * Holds process-wide ad settings in one eagerly created instance: the application context, a
 * test-mode flag, on/off switches by tag and two network app ids. Static readers and instance
 * setters work on the same INSTANCE, and getContext returns null until init has run.
 */
package com.le.fly.ads.config;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of the bundled ad adapters: the app context, test mode, each adapter's switch (by its
 * tag, e.g. "mop_ins") and the networks' app ids.
 */
public class AdConfig {

    private static final AdConfig INSTANCE = new AdConfig();

    /**
     * volatile lets other threads see the latest write without locking; the switch map, which
     * volatile cannot cover, is guarded by its own monitor instead.
     */
    private volatile Context context;
    private volatile boolean testMode;
    private final Map<String, Boolean> switches = new HashMap<>();
    private volatile String tcashAppId;
    private volatile String displayAppId;

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the application context; call it once, e.g. in Application.onCreate.
     */
    public static void init(Context context) {
        // Keeps the application context rather than the one passed in, so an Activity given here
        // is not held past its life.
        INSTANCE.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return INSTANCE.context;
    }

    public static boolean isTestMode() {
        return INSTANCE.testMode;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    /**
     * Turns the adapter with this tag on or off; every switch starts off.
     */
    public void setSwitch(String adTag, boolean on) {
        synchronized (switches) {
            switches.put(adTag, on);
        }
    }

    public static boolean isSwitchOn(String adTag) {
        synchronized (INSTANCE.switches) {
            // Boolean.TRUE.equals turns a missing tag, or a null value, into false.
            return Boolean.TRUE.equals(INSTANCE.switches.get(adTag));
        }
    }

    /**
     * The Batmobi banner's switch ("bat_ban").
     */
    public static boolean getBannerFlag() {
        return isSwitchOn("bat_ban");
    }

    public String getTcashAppId() {
        return tcashAppId;
    }

    public void setTcashAppId(String tcashAppId) {
        this.tcashAppId = tcashAppId;
    }

    public String getDisplayAppId() {
        return displayAppId;
    }

    public void setDisplayAppId(String displayAppId) {
        this.displayAppId = displayAppId;
    }
}
