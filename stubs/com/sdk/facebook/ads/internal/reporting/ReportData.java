/* Stand-in for the ad SDK's internal report tree (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.reporting;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of a hide/report tree: a choice with its texts, the choices under it and the node above
 * it (where the back arrow returns). A node without children ends the flow.
 */
public class ReportData {

    private final String resources;
    private final String title;
    private final String description;
    private final List<ReportData> children = new ArrayList<>();
    private ReportData parent;

    /** resources is the key recorded when the node is chosen. */
    public ReportData(String resources, String title, String description) {
        this.resources = resources;
        this.title = title;
        this.description = description;
    }

    /** Adds a choice under this node and returns this node. */
    public ReportData add(ReportData child) {
        child.parent = this;
        children.add(child);
        return this;
    }

    public String getResources() {
        return resources;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /** The text of the confirmation's checkmark chip: the chosen node's title. */
    public String getCheckmarkText() {
        return title;
    }

    public List<ReportData> getChildren() {
        return children;
    }

    /** The node the flow goes back to, or null at the root. */
    public ReportData getNextData() {
        return parent;
    }
}
