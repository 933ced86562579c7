/* Stand-in for the ad SDK's internal click handler (the SDK is an outside service, not served here):
 * the host implements it to open its reporting flow and to hear the flow's actions. */
package com.sdk.facebook.ads.internal.view.handlers;

import com.sdk.facebook.ads.internal.view.feedback.ReportingFlowListener;

/**
 * Receives the ad's AdChoices clicks and the actions a reporting flow sends back to the ad.
 */
public interface AdClickHandler {

    /** The user tapped AdChoices; the handler starts a reporting flow that reports to listener. */
    void handleAdChoicesClick(String placementId, boolean fullscreen, ReportingFlowListener listener);

    /** An action sent by the ad's views, e.g. "com.sdk.facebook.ads.adreporting.FINISH_AD_REPORTING_FLOW". */
    void sendAction(String action);
}
