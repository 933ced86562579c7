/* Stand-in for Firebase Remote Config (a Google server, not served here): fetch answers on the main
 * looper from this stand-in's own data file, remote_config_defaults.properties beside this file. */
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Fetched values wait until activateFetched makes them the active ones that getString reads.
 */
public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private Properties fetched;
    private Properties active = new Properties();
    private long lastFetchMillis;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    /**
     * Reads the server's values unless the last fetch is younger than cacheExpirationSeconds
     * (developer mode always reads). The task completes on the main looper.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        final FetchTask task = new FetchTask();
        final boolean cached = !settings.isDeveloperModeEnabled() && lastFetchMillis > 0
                && System.currentTimeMillis() - lastFetchMillis < cacheExpirationSeconds * 1000;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean ok = true;
                if (!cached) {
                    Properties values = new Properties();
                    try (InputStream in = FirebaseRemoteConfig.class.getResourceAsStream("remote_config_defaults.properties")) {
                        values.load(in);
                        fetched = values;
                        lastFetchMillis = System.currentTimeMillis();
                    } catch (Exception e) {
                        ok = false;
                    }
                }
                task.complete(ok);
            }
        });
        return task;
    }

    /**
     * Makes the last fetched values active; false when there was nothing new to activate.
     */
    public boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    /**
     * The active value, or "" when the key has none.
     */
    public String getString(String key) {
        return active.getProperty(key, "");
    }

    private static class FetchTask extends Task<Void> {

        private boolean complete;
        private boolean successful;
        private final List<OnCompleteListener<Void>> listeners = new ArrayList<>();

        void complete(boolean ok) {
            complete = true;
            successful = ok;
            for (OnCompleteListener<Void> listener : listeners) {
                listener.onComplete(this);
            }
            listeners.clear();
        }

        @Override
        public boolean isSuccessful() {
            return successful;
        }

        @Override
        public Task<Void> addOnCompleteListener(OnCompleteListener<Void> listener) {
            if (complete) {
                listener.onComplete(this);
            } else {
                listeners.add(listener);
            }
            return this;
        }
    }
}
