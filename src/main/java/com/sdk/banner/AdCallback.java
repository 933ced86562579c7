/*
 * Callbacks through which an ad source reports impressions, load results, failures and clicks to
 * its owner.
 */
package com.sdk.banner;

/**
 * 广告接口
 */
public interface AdCallback {

    /**
     * 广告展示
     */
    public void onImpression();

    /**
     * 广告加载成功
     */
    public void onAdLoaded(Object ad);

    /**
     * 广告加载失败
     */
    public void onAdFailed(String error);

    public void onAdClicked();

}
