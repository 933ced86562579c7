/*
 * Base view that drives one ad reporting session, keeping the session state that the concrete
 * views only draw. startReporting creates the ReportingFlow and shows the top menu. The subclass
 * screens then call back through callbacks, which move currentData and stepCount through the
 * report data tree and record each step. The subclass then renders the next screen through the
 * abstract show methods. Pending steps are sent to the event tracker by persistFlow on a finish,
 * on a dismiss, on pause, or on a leaf choice when the subclass reports pending steps.
 */
package com.sdk.facebook.ads.internal.view.feedback;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.sdk.facebook.ads.internal.events.AdEventTracker;
import com.sdk.facebook.ads.internal.reporting.ReportData;
import com.sdk.facebook.ads.internal.reporting.ReportingFlow;
import com.sdk.facebook.ads.internal.reporting.ReportingResources;
import com.sdk.facebook.ads.internal.util.browser.UrlOpener;
import com.sdk.facebook.ads.internal.view.AdView;
import com.sdk.facebook.ads.internal.view.handlers.AdClickHandler;

public abstract class ReportingFlowView extends FrameLayout {

    @Nullable
    private final AdView feedbackView;
    @Nullable
    private final AdClickHandler feedbackBuilder;
    private final AdEventTracker eventTracker;
    private final String placementId;
    /**
     * Null until startReporting runs; the callbacks, persistFlow and pauseReporting all use it, so
     * startReporting must be called first.
     */
    private ReportingFlow flow;
    /**
     * Set by the owner and read by subclasses; the overlay passes it to its confirmation panel as
     * the dismiss-on-click option.
     */
    boolean hidden;

    /**
     * Depth into the flow: it goes up on an action or on data with steps, down on continue, and
     * back to 0 at the top menu.
     */
    private int stepCount = 0;
    /**
     * The branch chosen from the top menu, HIDE or REPORT. It is passed along with every step and
     * screen until the next choice.
     */
    private ReportingFlow.ReportingAction currentAction = ReportingFlow.ReportingAction.NONE;
    /**
     * The data node on screen. It is null at the top menu, which is how onContinue tells that it
     * has nothing to step through.
     */
    private ReportData currentData = null;
    @Nullable
    private ReportingFlowListener listener;

    public ReportingFlowView(
            Context context,
            AdEventTracker eventTracker,
            String placementId) {
        this(context, eventTracker, placementId, null, null);
    }

    public ReportingFlowView(
            final Context context,
            final AdEventTracker eventTracker,
            final String placementId,
            @Nullable final AdView feedbackView,
            @Nullable final AdClickHandler feedbackBuilder) {
        super(context);
        this.eventTracker = eventTracker;
        this.feedbackView = feedbackView;
        this.feedbackBuilder = feedbackBuilder;
        this.placementId = placementId;
    }

    /**
     * Sends the pending data to the tracker only when there is some, then clears the pending
     * steps, so repeated calls do not send the same steps again.
     */
    private void persistFlow() {
        if (flow.hasPendingSteps()) {
            eventTracker.trackReport(
                    placementId,
                    flow.getPendingData());
            flow.clearPendingSteps();
        }
    }

    /**
     * Returns to the top menu: the data and depth are cleared, the flow is reset, and the subclass
     * redraws its first screen.
     */
    private void resetFlow() {
        currentData = null;
        stepCount = 0;
        flow.reset();
        showOverlay();
    }

    /**
     * Each call replaces any earlier flow with a fresh one, so steps from a previous session are
     * dropped unless they were persisted before.
     */
    public void startReporting() {
        flow = new ReportingFlow();
        if (feedbackView != null) {
            feedbackView.setReportingActive(true);
        }
        resetFlow();
        if (listener != null) {
            listener.onReportingStarted();
        }
    }

    protected final ReportingFlowCallbacks callbacks = new ReportingFlowCallbacks() {
        @Override
        public void onContinue() {
            // Steps to the next data of the current one, or back to the overlay when there is none
            if (currentData == null) {
                onFinished(false);
                return;
            }
            // Continuing moves one level back. Example: after a choice (depth 1) and a step into a
            // child node (depth 2), onContinue brings the depth back to 1.
            stepCount--;
            if (currentData.getNextData() != null) {
                final ReportData nextData = currentData.getNextData();
                currentData = nextData;
                flow.recordStep(currentAction, stepCount);
                showReport(nextData, currentAction);
            } else {
                // With no next node the session goes back to the top menu instead of finishing.
                resetFlow();
            }
        }

        @Override
        public void onActionSelected(final ReportingFlow.ReportingAction action) {
            stepCount++;
            currentAction = action;
            // HIDE starts from the hide data tree; every other action, REPORT included, starts
            // from the root report tree.
            final ReportData data = (currentAction == ReportingFlow.ReportingAction.HIDE)
                    ? ReportingResources.getHideFlowData(getContext())
                    : ReportingResources.getRootFlowData(getContext());
            currentData = data;
            flow.recordStep(currentAction, stepCount);
            showReport(
                    data,
                    currentAction);
        }

        @Override
        public void onDataReady(final ReportData data) {
            stepCount++;
            flow.recordData(data.getResources());
            // Data without further steps ends the flow with the feedback view
            if (data.getChildren().isEmpty()) {
                flow.recordAction(currentAction);
                showFeedback(data, currentAction);
                // Whether to persist at this point is up to the subclass.
                if (hasPendingSteps()) {
                    persistFlow();
                }
                if (listener != null) {
                    listener.onReportingReady(data, currentAction);
                }
            } else {
                currentData = data;
                flow.recordStep(currentAction, stepCount);
                showReport(
                        data,
                        currentAction);
            }
        }

        @Override
        public void onFinished(boolean hidden) {
            clearViews();
            if (feedbackView != null) {
                feedbackView.setReportingInactive(true);
            }
            if (listener != null) {
                listener.onReportingFinished(hidden);
            }
            if (!hidden) {
                persistFlow();
            }
        }

        @Override
        public void onFinishFlow() {
            if (feedbackBuilder != null) {
                feedbackBuilder.sendAction("com.sdk.facebook.ads.adreporting.FINISH_AD_REPORTING_FLOW");
            }
        }

        @Override
        public void onPrivacyClicked() {
            // The URL opens only when it is non-empty, but the privacy click is recorded either
            // way.
            if (!TextUtils.isEmpty(ReportingResources.getPrivacyUrl(getContext()))) {
                UrlOpener.open(new UrlOpener(), getContext(),
                        Uri.parse(ReportingResources.getPrivacyUrl(getContext())),
                        placementId);
            }
            flow.recordPrivacyClick();
        }

        @Override
        public void onDismissClicked() {
            clearViews();
            if (feedbackView != null) {
                feedbackView.setReportingInactive(true);
            }
            // Leaves the flow for the ad choices page. The views are cleared first, and the
            // dismiss is recorded and persisted right away, whether or not a URL was opened.
            if (!TextUtils.isEmpty(ReportingResources.getAdChoicesUrl(getContext()))) {
                UrlOpener.open(new UrlOpener(), getContext(),
                        Uri.parse(ReportingResources.getAdChoicesUrl(getContext())),
                        placementId);
            }
            flow.recordDismiss();
            persistFlow();
        }
    };

    public void setAdReportingFlowListener(@Nullable final ReportingFlowListener listener) {
        this.listener = listener;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Saves any pending steps without changing the screen, so the session can go on afterwards.
     */
    public void pauseReporting() {
        persistFlow();
    }

    abstract void showReport(
            final ReportData data,
            final ReportingFlow.ReportingAction action);

    abstract void showFeedback(
            final ReportData data,
            final ReportingFlow.ReportingAction action);

    abstract void clearViews();

    abstract void showOverlay();

    /**
     * Lets a subclass decide whether a final answer is persisted immediately in onDataReady.
     */
    abstract boolean hasPendingSteps();
}
