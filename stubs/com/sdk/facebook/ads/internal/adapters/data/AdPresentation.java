/* Stand-in for the ad SDK's internal presentation data (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.adapters.data;

/**
 * The colours one layout (portrait or landscape) of an ad uses.
 */
public class AdPresentation {

    private final int backgroundColor;
    private final int textColor;
    private final int accentColor;

    public AdPresentation(int backgroundColor, int textColor, int accentColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.accentColor = accentColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /** The text colour; over a dark backdrop (onDark) text is always white. */
    public int getTextColor(boolean onDark) {
        return onDark ? 0xffffffff : textColor;
    }

    /** The call-to-action button's colour. */
    public int getAccentColor() {
        return accentColor;
    }
}
