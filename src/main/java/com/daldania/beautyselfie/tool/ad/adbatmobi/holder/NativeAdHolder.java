/*
 * Holds a placement id together with a BatmobiNativeView made for that placement from the given
 * context; the view is built in the constructor, so each holder creates its own view.
 */
package com.daldania.beautyselfie.tool.ad.adbatmobi.holder;

import android.content.Context;

import com.daldania.beautyselfie.tool.ad.strategy.BatmobiNativeView;

public class NativeAdHolder {

    private String tag;
    private String placementId;
    private BatmobiNativeView nativeView;
    private boolean loaded = false;

    public NativeAdHolder(String placementId, Context context) {
        this.placementId = placementId;
        this.tag = tag;
        nativeView = new BatmobiNativeView(context, placementId);
    }
}
