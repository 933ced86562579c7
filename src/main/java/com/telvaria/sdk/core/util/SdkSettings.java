/*
 * One instance, created eagerly, holds a query string that init builds from the Context's package
 * name, the API level, the default locale's language and the display size in pixels.
 * getRequestParams hands out that string. Calling init again rebuilds it with the current values.
 */
package com.telvaria.sdk.core.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * The device and app details that the video SDK's ad requests carry (package, OS level,
 * language, screen size), collected once by init.
 */
public final class SdkSettings {

    private static final SdkSettings INSTANCE = new SdkSettings();

    /**
     * Starts empty, so callers before init append nothing.
     */
    private String requestParams = "";

    private SdkSettings() {
    }

    public static SdkSettings getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Uri.encode escapes the package and the language, while the numbers need no escaping; the
        // width and height are those of the orientation current at init, for example
        // "&pkg=com.example.app&os=28&lang=en&screen=1080x1920".
        requestParams = "&pkg=" + Uri.encode(context.getPackageName()) + "&os=" + Build.VERSION.SDK_INT
                + "&lang=" + Uri.encode(Locale.getDefault().getLanguage())
                + "&screen=" + metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /** The details as query parameters ("&pkg=...&os=...&lang=...&screen=WxH"), empty before init. */
    public String getRequestParams() {
        return requestParams;
    }
}
