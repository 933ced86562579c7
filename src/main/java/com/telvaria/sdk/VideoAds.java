/*
 * Process-wide entry point: init sets up the SDK settings, the Batmobi library and the
 * notification SDK once, and getAdSource hands out one AdManager per placement id, created on
 * first request and shared after that.
 */
package com.telvaria.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.notification.common.SdkInit;
import app.notification.common.SdkPreferences;

import com.batmobi.BatmobiLib;
import com.telvaria.sdk.core.util.SdkSettings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VideoAds {
    private static final Map adSources = new ConcurrentHashMap();
    private static volatile boolean initialized = false;

    public static AdSource getAdSource(Context context, String placementId) {
        AdSource adSource = (AdSource) adSources.get(placementId);
        if (adSource == null) {
            // Checked again under the lock so two threads racing on a new placement do not create
            // two managers.
            synchronized (adSources) {
                adSource = (AdSource) adSources.get(placementId);
                if (adSource == null) {
                    // The application context keeps the cached manager from holding on to an
                    // Activity.
                    adSource = new com.telvaria.sdk.core.AdManager(context.getApplicationContext(), placementId);
                    adSources.put(placementId, adSource);
                }
            }
        }
        return adSource;
    }

    public static void init(Context context, VideoSdkConfig videoAdConfig) {
        if (initialized) {
            Log.e("ZzVideoAdsManager", "init video sdk:already inited");
        } else if (context == null) {
            Log.e("ZzVideoAdsManager", "init video sdk:context can not be null");
        } else {
            initialized = true;
            SdkSettings.getInstance().init(context);
            BatmobiLib.init(context, videoAdConfig.getAppId(), videoAdConfig);
            SdkInit.init(context, videoAdConfig.getAppId());
            // Written only when non-empty, so a null or empty channel leaves the stored value as
            // it was.
            if (!TextUtils.isEmpty(videoAdConfig.getChannel())) {
                SdkPreferences.putString(context, "key_settings_channel", videoAdConfig.getChannel());
            }
            SdkPreferences.start(context);
        }
    }
}
