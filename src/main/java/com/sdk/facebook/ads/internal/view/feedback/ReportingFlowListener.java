/*
 * Lets an owner follow one reporting session from its start, through a ready report, to its
 * finish.
 */
package com.sdk.facebook.ads.internal.view.feedback;

import com.sdk.facebook.ads.internal.reporting.ReportData;
import com.sdk.facebook.ads.internal.reporting.ReportingFlow;

public interface ReportingFlowListener {
    void onReportingStarted();

    void onReportingReady(ReportData reportData, ReportingFlow.ReportingAction action);

    void onReportingFinished(boolean pending);
}
