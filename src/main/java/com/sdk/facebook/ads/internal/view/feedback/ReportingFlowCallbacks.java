/*
 * Events that the reporting screens send back to the flow that drives them, covering steps,
 * choices, finishing, privacy and dismissal.
 */
package com.sdk.facebook.ads.internal.view.feedback;

import com.sdk.facebook.ads.internal.reporting.ReportData;
import com.sdk.facebook.ads.internal.reporting.ReportingFlow;

public interface ReportingFlowCallbacks {
    void onContinue();

    void onActionSelected(ReportingFlow.ReportingAction action);

    void onDataReady(ReportData reportData);

    void onFinished(boolean pending);

    void onFinishFlow();

    void onPrivacyClicked();

    void onDismissClicked();
}
