/*
 * Parses the ad server's JSON answer into a small tree: AdResponse holds an Ad, the Ad holds a
 * Creative, and the Creative holds its reward values, TrackingUrls and EndCardInfo. fetch is the
 * only way to build one, and it turns every failure into null. The Creative keeps the raw JSON and
 * reads most values when they are asked for. Objects that are missing are replaced with empty
 * ones, so the getters return defaults instead of throwing.
 */
package app.notification;

import android.util.Log;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * The ad server's answer for one placement: the ad and its video creative. The JSON is
 * {"ad":{"creative":{"video_url", "reward":{"enabled","percent","type","url","name","amount",
 * "extra"}, "tracking":{...TrackingUrls}, "end_type", "end_card":{...EndCardInfo}}}};
 * an answer without "ad" means the server has no ad for the placement.
 */
public class AdResponse {

    private final Ad ad;

    private AdResponse(Ad ad) {
        this.ad = ad;
    }

    /**
     * Requests url (on the calling thread, so not the main one) and reads the answer; null when
     * the server has no ad or cannot be reached.
     */
    public static AdResponse fetch(String url) {
        try {
            // read blocks on the network and throws for an HTTP status of 400 or more. The body is
            // decoded as UTF-8 before it is parsed.
            JSONObject json = new JSONObject(new String(UrlReporter.read(url), StandardCharsets.UTF_8));
            // optJSONObject gives null when "ad" is missing or is not an object, and this method
            // returns null in that case too.
            JSONObject ad = json.optJSONObject("ad");
            // getJSONObject throws when an ad has no "creative" object, and the catch below turns
            // that into null as well.
            return ad == null ? null : new AdResponse(new Ad(new Creative(ad.getJSONObject("creative"))));
        } catch (Exception e) {
            Log.w("AdResponse", "no ad from " + url, e);
            return null;
        }
    }

    public Ad getAd() {
        return ad;
    }

    /** One ad of the answer. */
    public static class Ad {

        private final Creative creative;

        Ad(Creative creative) {
            this.creative = creative;
        }

        public Creative getCreative() {
            return creative;
        }
    }

    /**
     * The video creative: the video, its reward, its tracking URLs and its end card. The reward
     * is due at getRewardPercent() of the video; type 1 is handed to the app, any other type is
     * claimed by requesting getRewardUrl().
     */
    public static class Creative {

        private final JSONObject json;
        private final JSONObject reward;
        private final TrackingUrls trackingUrls;
        private final EndCardInfo endCard;

        Creative(JSONObject json) {
            this.json = json;
            // Missing "reward", "tracking" and "end_card" objects become empty ones, so the
            // getters below return their defaults instead of failing with a NullPointerException.
            JSONObject rewardJson = json.optJSONObject("reward");
            reward = rewardJson != null ? rewardJson : new JSONObject();
            JSONObject tracking = json.optJSONObject("tracking");
            trackingUrls = new TrackingUrls(tracking != null ? tracking : new JSONObject());
            JSONObject card = json.optJSONObject("end_card");
            endCard = new EndCardInfo(card != null ? card : new JSONObject());
        }

        public String getVideoUrl() {
            // Gives an empty string, not null, when "video_url" is missing.
            return json.optString("video_url");
        }

        public boolean isRewardEnabled() {
            // False when "enabled" is missing, so a creative without a reward object grants no
            // reward.
            return reward.optBoolean("enabled");
        }

        public int getRewardPercent() {
            // A missing percent defaults to 100, so the reward falls due at the end of the video.
            return reward.optInt("percent", 100);
        }

        public int getRewardType() {
            // 0 when "type" is missing, which is not 1, so such a reward is treated as one claimed
            // through its URL.
            return reward.optInt("type");
        }

        public String getRewardUrl() {
            // These reward getters give null, not an empty string, when the key is missing.
            return reward.optString("url", null);
        }

        public String getRewardName() {
            return reward.optString("name", null);
        }

        public String getRewardAmount() {
            return reward.optString("amount", null);
        }

        public String getRewardExtra() {
            return reward.optString("extra", null);
        }

        public TrackingUrls getTrackingUrls() {
            return trackingUrls;
        }

        /** 5 opens the click URL in the browser; other values open the fallback URL. */
        public int getEndType() {
            // 0 when "end_type" is missing, which is not 5, so the fallback URL is the one opened.
            return json.optInt("end_type");
        }

        public EndCardInfo getEndCard() {
            return endCard;
        }
    }
}
