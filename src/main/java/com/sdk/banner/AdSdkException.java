package com.sdk.banner;

import com.telvaria.sdk.VideoSdkConfig;

/**
 * 初始化SDK
 */
public class AdSdkException extends VideoSdkConfig {

    /**
     * Only passes the video app id on to VideoSdkConfig.
     */
    public AdSdkException(String videoAppId) {
        super(videoAppId);
    }
}
