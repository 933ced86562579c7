/*
 * Sticker material detail screen that behaves like its base and also logs an analytics event
 * naming each sticker library once the base has handled its download.
 */
package com.daldania.beautyselfie.tool.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.galmetra.libstickercollage.stickervertical.ui.StickerMaterialDetailActivity;
import com.daldania.beautyselfie.tool.ad.batmobi.AnalyticsLogger;

public class StickerMaterialDetailSubActivity extends StickerMaterialDetailActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onStickerDownloaded(String stickerLibName) {
        super.onStickerDownloaded(stickerLibName);
        // Logged after the base handling so the event follows the completed download, keyed by
        // stickerLibName with the library name as value.
        AnalyticsLogger.getInstance(this)
                .logEventWithValue(AnalyticsLogger.stickerLibName, "Sticker 下载", stickerLibName);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


}
