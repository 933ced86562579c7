/* Stand-in for the ad SDK's internal rewarded-ad events (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.view.rewarded;

/**
 * The events a rewarded ad's view sends to its listener.
 */
public enum RewardedVideoEvent {
    REWARDED_VIDEO_AD_CLICK,
    REWARDED_VIDEO_IMPRESSION,
    REWARDED_VIDEO_COMPLETE,
    REWARDED_VIDEO_END_ACTIVITY,
    REWARDED_VIDEO_ERROR,
    REWARD_SERVER_FAILED,
    REWARD_SERVER_SUCCESS;

    /** The event's name, e.g. "com.sdk.facebook.ads.rewarded_video.rewarded_video_complete". */
    public String getEventName() {
        return "com.sdk.facebook.ads.rewarded_video." + name().toLowerCase(java.util.Locale.US);
    }
}
