/* Stand-in for the ad SDK's internal takeover host (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.view;

/**
 * The container (a ViewGroup) that hosts a takeover ad view and closes it.
 */
public interface TakeoverHost {

    /** Closes the takeover. */
    void close();

    /** The takeover opened its content. */
    void onContentOpened();

    /** True when the host handles Back itself. */
    boolean handlesBack();
}
