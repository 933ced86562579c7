/* Stand-in for the ad SDK's internal rewarded-ad data (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.adapters.rewarded;

import com.sdk.facebook.ads.internal.adapters.data.AdCard;

/**
 * A rewarded playable ad: its token, the page to play, the orientation, the call to action and the
 * reward server.
 */
public class RewardedAdData {

    private final String token;
    private final Content content;
    private final AdInfo info;
    private final AdCard.CtaData cta;
    private final Reward reward;

    public RewardedAdData(String token, String playableUrl, LayoutData layout, AdInfo info, AdCard.CtaData cta, String rewardUrl) {
        this.token = token;
        this.content = new Content(playableUrl, layout);
        this.info = info;
        this.cta = cta;
        this.reward = new Reward(rewardUrl);
    }

    /** The ad's token, the id its events are reported under. */
    public String getToken() {
        return token;
    }

    public Content getContent() {
        return content;
    }

    public AdInfo getInfo() {
        return info;
    }

    public AdCard.CtaData getCtaData() {
        return cta;
    }

    public Reward getReward() {
        return reward;
    }

    /** The playable page and its layout. */
    public static class Content {
        private final String url;
        private final LayoutData layout;

        Content(String url, LayoutData layout) {
            this.url = url;
            this.layout = layout;
        }

        public String getUrl() {
            return url;
        }

        public LayoutData getLayout() {
            return layout;
        }
    }

    /** Where completion is reported to earn the reward. */
    public static class Reward {
        private final String url;

        Reward(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
