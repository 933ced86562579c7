package com.daldania.beautyselfie.tool.ad.adbatmobiiii.holder;

import android.content.Context;

import com.daldania.beautyselfie.tool.ad.strategy.view_batmobiiii_native_view;

public class NativeAdHolder {

    private String tag;
    private String placementId;
    private view_batmobiiii_native_view nativeView;
    private boolean loaded = false;

    /**
     * The native view is created at construction for this placement. loaded starts out false.
     */
    public NativeAdHolder(String placementId, Context context) {
        this.placementId = placementId;
        this.tag = tag;
        nativeView = new view_batmobiiii_native_view(context, placementId);
    }
}
