package com.daldania.beautyselfie.tool.ad.batmobi;

import android.content.Context;

import java.util.Random;

/**
 * Ad settings from the remote config, kept in SharedPreferences: each ad key holds the percent of
 * times that ad is shown.
 */
public class AdConfig {

    private static final String PREFS = "ad_config";
    private static AdConfig instance;

    private final Random random = new Random();

    public static synchronized AdConfig getInstance() {
        if (instance == null) {
            instance = new AdConfig();
        }
        return instance;
    }

    public void setAdConfig(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * Reads the key's stored value as a percent: 0 or less (or nothing stored, or not a number)
     * never shows, 100 or more always does, 30 shows about three times in ten.
     */
    public boolean shouldShowAdAtRate(Context context, String key) {
        String value = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
        int rate;
        try {
            rate = Integer.parseInt(value.trim());
        } catch (Exception e) {
            return false;
        }
        if (rate <= 0) {
            return false;
        }
        return rate >= 100 || random.nextInt(100) < rate;
    }
}
