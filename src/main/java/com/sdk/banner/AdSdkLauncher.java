/*
 * Starts the video ads SDK by passing the context and config straight to VideoAds.init.
 */
package com.sdk.banner;

import android.content.Context;

import com.telvaria.sdk.VideoAds;

/**
 * 启动SDK
 */
public class AdSdkLauncher {

    public static void launch(Context context, AdSdkConfig config)  {

        VideoAds.init(context, config);
    }

}
