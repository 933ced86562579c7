/*
 * Reads a boolean flag from a properties file in the app's assets on every call, with nothing
 * cached.
 */
package com.le.fly.core.config;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * The Fly switch, shipped in assets/fly/fly_config.properties ("enabled").
 */
public class FlyConfig {

    static final String FILE = "fly/fly_config.properties";

    /**
     * False when the file is missing or says otherwise.
     */
    public static boolean isEnabled(Context context) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(FILE)) {
            properties.load(in);
        } catch (Exception e) {
            // Any failure to open or parse the file, not only a missing file, turns the feature
            // off.
            return false;
        }
        // trim lets a value with stray spaces count; parseBoolean ignores case, so "TRUE" is true
        // too and every other value is false.
        return Boolean.parseBoolean(properties.getProperty("enabled", "false").trim());
    }
}
