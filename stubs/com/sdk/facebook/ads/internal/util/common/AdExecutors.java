/* Stand-in for the ad SDK's internal executors (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.util.common;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The executor the ad views run their network requests on.
 */
public final class AdExecutors {

    /** A small pool of background threads. */
    public static final Executor background = Executors.newFixedThreadPool(2);

    private AdExecutors() {
    }
}
