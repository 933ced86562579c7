/*
 * Reuses BatmobiBannerLoader's loading unchanged and changes only the source name it reports.
 */
package com.daldania.beautyselfie.tool.ad.batmobi;

import android.content.Context;

import com.sdk.banner.AdLoader;

/**
 * The Batmobi banner under its second priority name ("bat_banner_ad"), for a placement that lists
 * two Batmobi banner units.
 */
public class BatmobiBannerAdLoader extends BatmobiBannerLoader {

    public BatmobiBannerAdLoader(Context context, AdLoader adLoader) {
        super(context, adLoader);
    }

    @Override
    public String getSourceName() {
        // The base class also builds its error text from this name, so failures read
        // "bat_banner_ad errorMsg:...".
        return "bat_banner_ad";
    }
}
