package com.telvaria.sdk;

import com.batmobi.BatAdConfig;

/**
 * appId goes to both BatmobiLib.init and SdkInit.init in VideoAds.init.
 */
public class VideoSdkConfig extends BatAdConfig {
    private String appId;

    public VideoSdkConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return this.appId;
    }
}
