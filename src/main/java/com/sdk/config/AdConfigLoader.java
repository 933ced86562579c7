/*
 * Lazily parses the bundled JSON file into a static AdPriorityConfig on first use and answers
 * later lookups from that cache. The method is synchronized, so threads that call it at the same
 * time read the file only once.
 */
package com.sdk.config;

import android.content.Context;

import com.sdk.util.AdLogger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * Reads the ad-priority settings shipped with the app (assets/ad/ad_priority.json) once and
 * answers each placement's source order.
 */
public class AdConfigLoader {

    static final String FILE = "ad/ad_priority.json";

    private static AdPriorityConfig config;

    /**
     * The placement's priorities, or null when the file is missing, unreadable or has no entry
     * for the placement.
     */
    public static synchronized List<AdPriorityConfig.Priority> loadPriorities(Context context, String placementId) {
        if (config == null) {
            try (InputStream in = context.getAssets().open(FILE)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // read blocks until at least one byte is there, so with this buffer it returns 0
                // never, and the loop ends on -1 at end of stream.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                config = AdPriorityConfig.parse(out.toString("UTF-8"));
            } catch (Exception e) {
                AdLogger.log("AdConfigLoader", "no ad priority settings: " + e);
                return null;
            }
        }
        // A placement missing from a file that did load gives null here as well.
        return config.getPriorities(placementId);
    }
}
