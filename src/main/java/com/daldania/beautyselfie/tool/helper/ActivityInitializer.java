/*
 * Starts the background data loads once, from the first screen. init checks a process-wide flag
 * and the Android version, then reads the hot rows ahead of time. It then asks the online sticker,
 * sticker and effect managers to load their lists, in that order.
 */
package com.daldania.beautyselfie.tool.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.daldania.beautyselfie.tool.hometask.hot.HomeHotDataSource;
import com.galmetra.libstickercollage.stickervertical.manager.StickerManager;
import com.galmetra.libstickercollage.stickervertical.online.manager.OnlineStickerManager;
import com.winflag.libfuncview.effect.onlinestore.manager.OnlineEffectManager;

/**
 * Work the first screen starts. On Android 6 and later the Application leaves the sticker and
 * effect lists unloaded; the first screen starts loading them here, once per process.
 */
public class ActivityInitializer {

    /**
     * This flag is static, so the loads run at most once per process. It is never reset, and below
     * M it never becomes true.
     */
    private static boolean started;

    public static void init(Activity activity) {
        if (started || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        started = true;
        Context context = activity.getApplicationContext();
        // With a null listener, the hot rows are only read ahead of time; nothing is reported yet.
        HomeHotDataSource.HotHolder.getInstance().init(context, null);
        OnlineStickerManager.getInstance().loadData(context);
        StickerManager.getInstance().loadData(context);
        OnlineEffectManager.getInstance().loadData(context);
    }
}
