/*
 * Pulls ad settings from Firebase Remote Config and copies them into AdConfig. start sets up the
 * Remote Config instance and then fetches. When the fetch completes, whether or not it succeeded,
 * each currently active value is read key by key and any non-empty one is stored through AdConfig.
 * AdManager is then asked to load the trigger and download ads. One shared instance is kept, built
 * from the first context passed to getInstance.
 */
package com.daldania.beautyselfie.tool.ad.batmobi;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class AdConfigManager {

    Context context;
    static AdConfigManager instance;

    /**
     * Later calls return the first instance even when a different context is passed, so the first
     * context is the one used for every AdConfig write.
     */
    public static AdConfigManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdConfigManager.class) {
                if (instance == null) {
                    instance = new AdConfigManager(context);
                }
            }
        }

        return instance;
    }

    private FirebaseRemoteConfig remoteConfig;

    public AdConfigManager() {

    }

    public AdConfigManager(Context context) {
        this.context = context;
    }

    public void fetchConfig() {
        try {
            // fetch takes a cache expiration in seconds, so values fetched within the last 7200
            // seconds (two hours) are reused instead of asking the server again. remoteConfig must
            // already be set by initRemoteConfig.
            remoteConfig.fetch(7200L).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()) {
                        // Only a successful fetch is activated; otherwise the previously activated
                        // values stay in effect.
                        remoteConfig.activateFetched();
                    }

                    // Runs on failure too, so AdConfig and the two ad preloads are refreshed from
                    // whatever values are active at that point.
                    applyRemoteConfig();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void applyRemoteConfig() {
        String buttonGiftboxAd = remoteConfig.getString("button_giftbox_ad");
        // A null or empty value is skipped, so AdConfig keeps its earlier value for that key; the
        // same check repeats for each of the seven keys below.
        if (buttonGiftboxAd != null && !buttonGiftboxAd.isEmpty()) {
            AdConfig.getInstance().setAdConfig(context, "button_giftbox_ad", buttonGiftboxAd);
        }

        String triggerAd = remoteConfig.getString("trigger_ad");
        if (triggerAd != null && !triggerAd.isEmpty()) {
            AdConfig.getInstance().setAdConfig(context, "trigger_ad", triggerAd);
        }

        String launchAd = remoteConfig.getString("Launch_ad");
        if (launchAd != null && !launchAd.isEmpty()) {
            AdConfig.getInstance().setAdConfig(context, "Launch_ad", launchAd);
        }

        String downloadAd = remoteConfig.getString("download_ad");
        if (downloadAd != null && !downloadAd.isEmpty()) {
            AdConfig.getInstance().setAdConfig(context, "download_ad", downloadAd);
        }

        String shareNative = remoteConfig.getString("share_native");
        if (shareNative != null && !shareNative.isEmpty()) {
            AdConfig.getInstance().setAdConfig(context, "share_native", shareNative);
        }

        String stickerInfoNative = remoteConfig.getString("sticker_info_native");
        if (stickerInfoNative != null && !stickerInfoNative.isEmpty()) {
            AdConfig.getInstance().setAdConfig(context, "sticker_info_native", stickerInfoNative);
        }

        String galleryBanner = remoteConfig.getString("gallery_banner");
        if (galleryBanner != null && !galleryBanner.isEmpty()) {
            AdConfig.getInstance().setAdConfig(context, "gallery_banner", galleryBanner);
        }

        AdManager.getInstance(context).loadTriggerAd(true);
        AdManager.getInstance(context).loadDownloadAd(true);
    }

    private void initRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // Developer mode is enabled, which in this Remote Config API allows repeated fetches
        // without client-side throttling.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(true)
                .build();
        remoteConfig.setConfigSettings(configSettings);
    }

    public void start() {
        // The order matters: fetchConfig dereferences remoteConfig, and if it were still null the
        // exception would be caught and only printed, so no config would be applied and no ads
        // preloaded.
        initRemoteConfig();
        fetchConfig();
    }
}
