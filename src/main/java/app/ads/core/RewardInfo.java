/*
 * Represents a reward as an immutable pair of a type string and an integer amount. The outer class
 * holds nothing except the nested Reward.
 */
package app.ads.core;

/**
 * Rewards that rewarded ads grant.
 */
public class RewardInfo {

    /**
     * One reward: its kind (e.g. "coins") and amount.
     */
    public static class Reward {

        private final String type;
        private final int amount;

        public Reward(String type, int amount) {
            this.type = type;
            this.amount = amount;
        }

        public String getType() {
            return type;
        }

        public int getAmount() {
            return amount;
        }
    }
}
