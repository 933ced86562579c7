/*
 * Process-wide map from unit id to adapter object; every access is synchronized on the single
 * instance, so registration and lookup on different threads see each other. Registering an id
 * again replaces the earlier adapter, and find returns null for an unknown or removed id.
 */
package com.le.fly.ads.display;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the display.io adapter of a unit id: the SDK has one event listener, and the adapter that
 * set it last forwards other units' events to the adapters registered here.
 */
public class AdRouter {

    private static final AdRouter INSTANCE = new AdRouter();

    private final Map<String, Object> adapters = new HashMap<>();

    public static AdRouter getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String unitId, Object adapter) {
        adapters.put(unitId, adapter);
    }

    public synchronized Object find(String unitId) {
        return adapters.get(unitId);
    }

    public synchronized void remove(String unitId) {
        adapters.remove(unitId);
    }
}
