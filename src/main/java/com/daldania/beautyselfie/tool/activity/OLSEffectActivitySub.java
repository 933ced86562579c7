/*
 * Online effect store screen built on the library's OLSEffectActivity. It logs a page view on
 * create, names OLSEffectSettingActivitySub as its settings screen, and logs an event carrying the
 * resource's display text after each download reported to onDownloadSuccess.
 */
package com.daldania.beautyselfie.tool.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.daldania.beautyselfie.tool.ad.batmobi.AnalyticsLogger;
import com.winflag.libfuncview.effect.onlinestore.OLSEffectActivity;
import com.winflag.libfuncview.effect.onlinestore.resource.EffectResource;

public class OLSEffectActivitySub extends OLSEffectActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsLogger.getInstance(this).logEventWithValue(AnalyticsLogger.pageName, AnalyticsLogger.pageName, "Effect商店");
    }

    @NonNull
    @Override
    protected Class getSettingActivityClass() {
        return OLSEffectSettingActivitySub.class;
    }

    @Override
    public void onDownloadSuccess(EffectResource effectResource) {
        super.onDownloadSuccess(effectResource);
        // The base handler always runs first; a null resource skips only the analytics event.
        if (effectResource != null) {
            AnalyticsLogger.getInstance(this).logEventWithValue(AnalyticsLogger.effectLibName, "Effect 下载", effectResource.getShowText());
        }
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
