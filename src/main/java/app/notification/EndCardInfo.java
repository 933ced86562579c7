/*
 * Keeps the creative's "end_card" JSON and reads each field when it is asked for, so values
 * reflect the object as it is at that moment. Every getter returns null when its key is missing.
 * An empty end_card object therefore yields all nulls and never throws.
 */
package app.notification;

import org.json.JSONObject;

/**
 * What the end card after the video shows and opens: title, description, button text, the
 * image and icon URLs, the click URL (opened in the browser) and the fallback URL (a store or
 * deep link). Read from the creative's "end_card" object.
 */
public class EndCardInfo {

    private final JSONObject json;

    public EndCardInfo(JSONObject json) {
        this.json = json;
    }

    public String getTitle() {
        // optString with a null fallback gives null, not an empty string, for a missing key.
        return json.optString("title", null);
    }

    public String getDescription() {
        return json.optString("description", null);
    }

    public String getButtonText() {
        return json.optString("button_text", null);
    }

    public String getImageUrl() {
        return json.optString("image_url", null);
    }

    public String getIconUrl() {
        return json.optString("icon_url", null);
    }

    public String getClickUrl() {
        return json.optString("click_url", null);
    }

    public String getFallbackUrl() {
        return json.optString("fallback_url", null);
    }
}
