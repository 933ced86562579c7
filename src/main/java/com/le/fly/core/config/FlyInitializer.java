/*
 * Immutable pair of app key and app id made through the nested Builder; each build() replaces the
 * static current instance, so the one built last wins.
 */
package com.le.fly.core.config;

/**
 * The app's Fly keys; build() makes them the current ones.
 */
public class FlyInitializer {

    private static FlyInitializer current;

    private final String appKey;
    private final String appId;

    private FlyInitializer(String appKey, String appId) {
        this.appKey = appKey;
        this.appId = appId;
    }

    /**
     * Collects the keys.
     */
    public static class Builder {

        private String appKey;
        private String appId;

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public FlyInitializer build() {
            // Nothing checks the keys here, so a key that was never set stays null in the built
            // instance.
            current = new FlyInitializer(appKey, appId);
            return current;
        }
    }
}
