/*
 * Callback contract for the events of an ad placement; each method carries the reporting provider,
 * so one listener can serve several placements, and errors add a text message.
 */
package com.sdk.banner;

/**
 * Load, impression, click and error events of an ad placement.
 */
public interface BannerListener {

    void onLoaded(PlacementProvider provider);

    void onShown(PlacementProvider provider);

    void onClicked(PlacementProvider provider);

    void onError(PlacementProvider provider, String message);
}
