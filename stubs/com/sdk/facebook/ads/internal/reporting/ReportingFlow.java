/* Stand-in for the ad SDK's internal reporting record (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.reporting;

import java.util.ArrayList;
import java.util.List;

/**
 * What the user did in one hide/report flow, kept as readable entries until they are tracked.
 */
public class ReportingFlow {

    /** The branch the user chose in the menu. */
    public enum ReportingAction {
        NONE, HIDE, REPORT
    }

    private final List<String> pending = new ArrayList<>();

    public void recordStep(ReportingAction action, int step) {
        pending.add("step " + action + " " + step);
    }

    public void recordData(String resources) {
        pending.add("data " + resources);
    }

    public void recordAction(ReportingAction action) {
        pending.add("action " + action);
    }

    public void recordPrivacyClick() {
        pending.add("privacy");
    }

    public void recordDismiss() {
        pending.add("dismiss");
    }

    /** Back at the menu: the path taken so far is dropped. */
    public void reset() {
        pending.clear();
    }

    public boolean hasPendingSteps() {
        return !pending.isEmpty();
    }

    /** A copy of the entries not yet tracked. */
    public List<String> getPendingData() {
        return new ArrayList<>(pending);
    }

    public void clearPendingSteps() {
        pending.clear();
    }
}
