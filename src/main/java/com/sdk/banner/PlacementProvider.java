/*
 * Single-method interface that lets event receivers read the placement id of the object that
 * reports.
 */
package com.sdk.banner;

/**
 * Anything that loads ads for one placement.
 */
public interface PlacementProvider {

    String getPlacementId();
}
