/*
 * Keeps one process-wide manager that starts interstitial preloads for two placements. Each load
 * call goes through preload, which checks the AdConfig rate for the key and then builds an
 * AdLoader for the placement with Batmobi, Facebook and AdMob interstitial sources, in that order.
 * preload then registers a listener that only logs, remembers the loader under its key and starts
 * the load. The loaders map is the only shared state: a key already present there stops later
 * unforced calls from loading again.
 */
package com.daldania.beautyselfie.tool.ad.batmobi;

import android.content.Context;

import com.sdk.banner.AdLoader;
import com.sdk.banner.AdSource;
import com.sdk.banner.BannerListener;
import com.sdk.banner.PlacementProvider;
import com.sdk.util.AdLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Preloads the trigger and download interstitials through AdLoader, each at its AdConfig rate.
 */
public class AdManager {

    static final String TRIGGER_PLACEMENT = "YOUR_AD_PLACEMENT_ID";
    static final String DOWNLOAD_PLACEMENT = "14695_75843";

    private static AdManager instance;

    private final Context context;
    /**
     * Loaders by key ("trigger_ad", "download_ad"). Nothing removes a key once it is put, not even
     * after a failed load, so only a forced call loads that key again.
     */
    private final Map<String, AdLoader> loaders = new HashMap<>();

    private AdManager(Context context) {
        // Keeps the application context, so the singleton does not hold on to the Activity that
        // first asked for it.
        this.context = context.getApplicationContext();
    }

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    /**
     * force starts a new load even when one was already started.
     */
    public void loadTriggerAd(boolean force) {
        preload("trigger_ad", TRIGGER_PLACEMENT, force);
    }

    public void loadDownloadAd(boolean force) {
        preload("download_ad", DOWNLOAD_PLACEMENT, force);
    }

    private void preload(final String key, String placementId, boolean force) {
        // The rate check comes first, so when AdConfig says no, nothing loads even with force.
        // Otherwise an existing loader for the key blocks a new one unless force is true.
        if (!AdConfig.getInstance().shouldShowAdAtRate(context, key) || (!force && loaders.containsKey(key))) {
            return;
        }
        AdLoader loader = new AdLoader(context, placementId);
        loader.addLoaders(new AdSource[]{
                new BatmobiInterstitialLoader(context, loader),
                new FacebookInterstitialLoader(context, loader),
                new AdMobInterstitialLoader(context, loader)});
        loader.setListener(new BannerListener() {
            @Override
            public void onLoaded(PlacementProvider provider) {
                AdLogger.log("AdManager", key + " loaded");
            }

            @Override
            public void onShown(PlacementProvider provider) {
            }

            @Override
            public void onClicked(PlacementProvider provider) {
            }

            @Override
            public void onError(PlacementProvider provider, String message) {
                AdLogger.log("AdManager", key + " failed: " + message);
            }
        });
        // The key is stored before loadAd starts, so a second unforced call made while this load
        // is running already finds it and returns.
        loaders.put(key, loader);
        loader.loadAd();
    }
}
