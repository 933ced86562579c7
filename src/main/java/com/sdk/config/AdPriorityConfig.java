/*
 * Maps each placement id to an ordered, read-only list of Priority entries parsed from one JSON
 * object. parse walks the top-level keys and reads each value as an array of objects; the map is
 * filled once there and only read afterwards.
 */
package com.sdk.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad-priority settings: for each placement id, the sources to try in order.
 */
public class AdPriorityConfig {

    /**
     * Filled only inside parse; each list is wrapped unmodifiable, so callers cannot reorder or
     * change it.
     */
    private final Map<String, List<Priority>> placements = new HashMap<>();

    /**
     * Parses {"placement": [{"source": "...", "unit_id": "...", "report_id": "..."}, ...], ...}.
     */
    public static AdPriorityConfig parse(String json) throws JSONException {
        AdPriorityConfig config = new AdPriorityConfig();
        JSONObject root = new JSONObject(json);
        Iterator<String> keys = root.keys();
        while (keys.hasNext()) {
            String placementId = keys.next();
            // getJSONArray and getString throw JSONException when a value is not an array or an
            // entry lacks "source", which aborts the whole parse; unit_id and report_id fall back
            // to an empty string.
            JSONArray array = root.getJSONArray(placementId);
            List<Priority> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                list.add(new Priority(item.getString("source"), item.optString("unit_id", ""),
                        item.optString("report_id", "")));
            }
            // Array order is kept, so index 0 is the first source to try. Example: {"home":
            // [{"source": "a", "unit_id": "u1"}]} maps "home" to one Priority with source "a",
            // unit id "u1" and report id "".
            config.placements.put(placementId, Collections.unmodifiableList(list));
        }
        return config;
    }

    /**
     * The placement's sources in order, or null when the placement has no entry.
     */
    public List<Priority> getPriorities(String placementId) {
        return placements.get(placementId);
    }

    /**
     * One source of a placement: its name, the network's unit id and the id used in reports.
     */
    public static class Priority {

        private final String sourceName;
        private final String unitId;
        private final String reportId;

        public Priority(String sourceName, String unitId, String reportId) {
            this.sourceName = sourceName;
            this.unitId = unitId;
            this.reportId = reportId;
        }

        public String getSourceName() {
            return sourceName;
        }

        public String getUnitId() {
            return unitId;
        }

        public String getReportId() {
            return reportId;
        }
    }
}
