/*
 * Delivers the reward to the player's TrackingListener; ProgressTimerTask posts it through the
 * main-looper handler once playback crosses the reward percentage, so onReward runs on the main
 * thread rather than the timer thread.
 */
package com.telvaria.sdk.core;

/**
 * 奖励完成回调
 *
 */
final class RewardTask implements Runnable {
    /** 进度条定时计时器任务 */
    private VideoPlayer.ProgressTimerTask timerTask;

    RewardTask(VideoPlayer.ProgressTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public final void run() {
        new StringBuilder("onRewardComplete").append(timerTask.getPlayer().adInfo.getAd().getCreative().getRewardName()).append(" ")
                .append(timerTask.getPlayer().adInfo.getAd().getCreative().getRewardAmount()).append(" ")
                .append(timerTask.getPlayer().adInfo.getAd().getCreative().getRewardExtra());
        // Name, amount and extra are read from the creative through the owning player when the
        // task runs, so they match whatever adInfo the player holds at that moment.
        timerTask.getPlayer().trackingListener.onReward(timerTask.getPlayer().adInfo.getAd().getCreative().getRewardName(),
                timerTask.getPlayer().adInfo.getAd().getCreative().getRewardAmount(),
                timerTask.getPlayer().adInfo.getAd().getCreative().getRewardExtra());
    }
}
