/*
 * Holds no state or behaviour, and the private constructor keeps it from ever being created.
 */
package com.le.fly.ads.network.common;

/**
 * Common ground of the network helpers; its class object is the lock they create their single
 * instances under.
 */
public final class AdHelper {

    private AdHelper() {
    }
}
