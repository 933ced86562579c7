/* Stand-in for Firebase Remote Config (a Google server, not served here): fetch answers on the main
 * looper from this stand-in's own data file, remote_config_defaults.properties beside this file. */
package com.google.firebase.remoteconfig;

/**
 * Fetch settings: in developer mode every fetch goes to the server, ignoring the cache age.
 */
public class FirebaseRemoteConfigSettings {

    private final boolean developerModeEnabled;

    private FirebaseRemoteConfigSettings(boolean developerModeEnabled) {
        this.developerModeEnabled = developerModeEnabled;
    }

    public boolean isDeveloperModeEnabled() {
        return developerModeEnabled;
    }

    /**
     * Builds the settings.
     */
    public static class Builder {

        private boolean developerModeEnabled;

        public Builder setDeveloperModeEnabled(boolean enabled) {
            this.developerModeEnabled = enabled;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(developerModeEnabled);
        }
    }
}
