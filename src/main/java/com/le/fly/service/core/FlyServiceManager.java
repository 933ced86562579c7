/*
 * Lazily created singleton that records a running flag and the application context between start
 * and stop; neither call does more than that.
 */
package com.le.fly.service.core;

import android.content.Context;

/**
 * Whether the Fly service runs, and for which application.
 */
public class FlyServiceManager {

    private static FlyServiceManager instance;

    private Context context;
    private boolean running;

    public static synchronized FlyServiceManager getInstance() {
        if (instance == null) {
            instance = new FlyServiceManager();
        }
        return instance;
    }

    public void start(Context context) {
        // Keeps the application context, not the caller's, so a short-lived Activity is not
        // retained.
        this.context = context.getApplicationContext();
        running = true;
    }

    public void stop(Context context) {
        running = false;
        this.context = null;
    }
}
