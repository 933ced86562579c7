package com.telvaria.sdk;

/**
 * Marker type for the ad sources that VideoAds keeps per placement.
 */
public interface AdSource {
}
