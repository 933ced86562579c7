/* Stand-in for the ad SDK's internal icon set (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.util.icons;

/**
 * The icons the ad views draw; IconFactory turns each into a plain shape.
 */
public enum IconType {
    CROSS, CHECKMARK, SETTINGS, BACK_ARROW, HIDE_AD, REPORT_AD, AD_CHOICES_ICON, RATINGS, GOOGLE, GLOBE, INFO_ICON
}
