/*
 * Subclass of VideoSdkConfig that adds nothing beyond a constructor taking the video app id.
 */
package com.sdk.banner;

import com.telvaria.sdk.VideoSdkConfig;

/**
 * 初始化SDK
 */
public class AdSdkConfig extends VideoSdkConfig {

    /**
     * Only passes the video app id on to VideoSdkConfig.
     */
    public AdSdkConfig(String videoAppId) {
        super(videoAppId);
    }
}
