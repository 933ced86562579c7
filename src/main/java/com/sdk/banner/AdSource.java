package com.sdk.banner;

/**
 * One ad network behind an AdLoader: loads a unit and reports the result back to its loader.
 */
public interface AdSource {

    /**
     * Starts loading the given unit (or placement) id.
     */
    void load(String unitId);

    /**
     * The name the ad-priority settings use for this source.
     */
    String getSourceName();
}
