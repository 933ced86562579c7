/*
 * Sticker material library screen built on the library's MaterialLibraryActivity. It logs a
 * page-view event when created and supplies the app's own detail and coins activity classes when
 * the base class asks for them.
 */
package com.daldania.beautyselfie.tool.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.galmetra.libstickercollage.stickervertical.ui.MaterialLibraryActivity;
import com.daldania.beautyselfie.tool.ad.batmobi.AnalyticsLogger;
import com.daldania.beautyselfie.tool.notifycoins.SMakerCoinsAct;

public class MaterialLibraryActivitySub extends MaterialLibraryActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsLogger.getInstance(this).logEventWithValue(AnalyticsLogger.pageName, AnalyticsLogger.pageName, "贴纸Lib");
    }

    @Override
    public Class getDetailActivityClass() {
        return StickerMaterialDetailSubActivity.class;
    }

    @Override
    public Class getCoinsActivityClass() {
        return SMakerCoinsAct.class;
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
