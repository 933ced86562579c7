/* Stand-in for the ad SDK's internal rewarded-ad data (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.adapters.b;

import com.sdk.facebook.ads.internal.adapters.data.AdCard;

/**
 * A rewarded playable ad: its token, the page to play, the orientation, the call to action and the
 * reward server.
 */
public class q {

    private final String token;
    private final Content content;
    private final b_2 info;
    private final AdCard.CtaData cta;
    private final Reward reward;

    public q(String token, String playableUrl, n layout, b_2 info, AdCard.CtaData cta, String rewardUrl) {
        this.token = token;
        this.content = new Content(playableUrl, layout);
        this.info = info;
        this.cta = cta;
        this.reward = new Reward(rewardUrl);
    }

    /** The ad's token, the id its events are reported under. */
    public String a() {
        return token;
    }

    public Content j() {
        return content;
    }

    public b_2 i() {
        return info;
    }

    public AdCard.CtaData h() {
        return cta;
    }

    public Reward k() {
        return reward;
    }

    /** The playable page and its layout. */
    public static class Content {
        private final String url;
        private final n layout;

        Content(String url, n layout) {
            this.url = url;
            this.layout = layout;
        }

        public String a() {
            return url;
        }

        public n j() {
            return layout;
        }
    }

    /** Where completion is reported to earn the reward. */
    public static class Reward {
        private final String url;

        Reward(String url) {
            this.url = url;
        }

        public String a() {
            return url;
        }
    }
}
