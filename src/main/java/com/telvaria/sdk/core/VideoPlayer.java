/*
 * Wraps an Android MediaPlayer for one ad creative and turns its playback position into tracking
 * reports and a reward. preload prepares the video and reports onReady; open resets, prepares with
 * a surface and starts on its own from the last paused position. While playing, a
 * ProgressTimerTask polls the position every 20 ms on a Timer thread, reports the start, quartile
 * and complete URLs once each, triggers the reward once at the creative's percentage and feeds the
 * progress listener. The milestone flags and cached tracking URLs are shared between that thread
 * and the callers, and release ends all of it.
 */
package com.telvaria.sdk.core;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import app.notification.AdResponse;
import app.notification.TrackingUrls;
import app.notification.UrlReporter;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @description 视频
 */
public final class VideoPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener {

    /** 进度条定时计时器 */
    private Timer progressTimer;
    /** 进度条定时计时器任务 */
    private ProgressTimerTask progressTask;
    /** 系统自带的媒体播放器 */
    private MediaPlayer mediaPlayer;

    /** 视频状态监听 */
    public interface VideoStateListener {
        /**
         * 视频开始了
         */
        void onPlaybackStarted();

        /**
         * 开始播放
         */
        void onPlay();
    }

    /** 视频准备 */
    public interface PreparedListener {
        /**
         * 准备完毕
         */
        void onPrepared();
    }

    /** 追踪监听 */
    interface TrackingListener {
        /**
         * 视频就绪
         */
        void onReady();

        /**
         * 奖励完成
         */
        void onReward(String rewardName, String rewardAmount, String rewardExtra);

        /**
         * 遇到了错误
         */
        void onError();
    }

    /** 视频状态 */
    interface ProgressListener {
        /**
         * 更新进度
         */
        void onProgress(int position);

        /**
         * 完成了
         */
        void onFinished();
    }

    /**
     * ProgressTimerTask事件
     */
    final class ProgressTimerTask extends TimerTask {
        /** 持续时间 */
        private int duration;
        /** 阈值百分比 */
        private int thresholdPercent;

        /**
         * Duration and reward percentage are captured when the task is built, so it must be
         * created after the player is prepared; startProgressTimer builds a new task on each
         * start, so both are read again after resume.
         */
        private ProgressTimerTask() {
            duration = mediaPlayer.getDuration();
            thresholdPercent = adInfo.getAd().getCreative().getRewardPercent();
        }

        /** 所属的播放器 */
        final VideoPlayer getPlayer() {
            // Lets RewardTask reach the player's adInfo and trackingListener.
            return VideoPlayer.this;
        }

        @Override
        public final void run() {
            try {
                int currentPosition = mediaPlayer.getCurrentPosition();
                // A position below 0 or beyond the captured duration skips the whole tick, so no
                // milestone, reward or progress is reported for it.
                if (currentPosition < 0 || currentPosition > duration) {
                    return;
                }
                new StringBuilder("currentPostion=").append(currentPosition);
                // The first tick with a position above zero counts as the start; the view callback
                // is called here on the timer thread, not the main thread.
                if (currentPosition > 0 && !isStartedPlaying) { // 已经开始了
                    if (viewCallbackRef != null && viewCallbackRef.get() != null) {
                        ((VideoStateListener) viewCallbackRef.get()).onPlaybackStarted();
                    }
                    isStartedPlaying = true;
                    // Tracking URLs are fetched lazily from the creative and cached in config;
                    // while the creative returns null the fetch is retried at each milestone.
                    if (config == null) {
                        config = adInfo.getAd().getCreative().getTrackingUrls();
                    }
                    if (config != null) {
                        String[] tmp;
                        // The switch on a constant picks the URL list for this milestone, here the
                        // start URLs; the blocks for 100, 75, 50 and 25 below follow the same
                        // pattern with their own constant.
                        switch (0) {
                            case 0:
                                tmp = config.getStartUrls();
                                break;
                            case 25:
                                tmp = config.getFirstQuartileUrls();
                                break;
                            case 50:
                                tmp = config.getMidpointUrls();
                                break;
                            case 75:
                                tmp = config.getThirdQuartileUrls();
                                break;
                            case 100:
                                tmp = config.getCompleteUrls();
                                break;
                            default:
                                tmp = null;
                        }
                        if (tmp != null) {
                            int len = tmp.length;
                            for (int i = 0; i < len; i++) {
                                String s = tmp[i];
                                // Null or empty entries are skipped; every other URL is sent
                                // through UrlReporter.
                                if (!TextUtils.isEmpty(s)) {
                                    new StringBuilder().append(0).append(" percent:").append(s);
                                    UrlReporter.report(context, s);
                                }
                            }
                        }
                    }
                }
                // Integer percentage, truncated: with a 30000 ms duration, position 22600 gives
                // 2260000 / 30000 = 75.
                int percent = currentPosition * 100 / duration;
                // Fires once per player: reachedThreshold guards the timer, and thresholdReached
                // is the volatile copy isThresholdReached returns to other threads.
                if (percent >= thresholdPercent && !reachedThreshold) {
                    thresholdReached = true;
                    reachedThreshold = true;
                    // Reward type 1 is handed to the listener on the main thread through
                    // RewardTask; any other type with rewards enabled only reports the reward URL,
                    // here on the timer thread. With rewards disabled only the two flags change.
                    if (adInfo.getAd().getCreative().isRewardEnabled() && adInfo.getAd().getCreative().getRewardType() == 1) {
                        mainHandler.post(new RewardTask(this));
                    } else {
                        if (adInfo.getAd().getCreative().isRewardEnabled()) { // 上传奖励
                            UrlReporter.report(context, adInfo.getAd().getCreative().getRewardUrl());
                        }
                    }
                }
                // Progress is delivered on every tick that passes the range check, about every 20
                // ms, on the timer thread.
                if (progressListenerRef != null && progressListenerRef.get() != null) {
                    ((ProgressListener) progressListenerRef.get()).onProgress(currentPosition);
                }
                // Completion is taken as the last whole second: for a 30500 ms video duration/1000
                // is 30, so any position from 29000 to 29999 ms meets it; a video under one second
                // gives 0 and never meets it.
                if (currentPosition / 1000 + 1 == duration / 1000 && !reached100) {
                    reached100 = true;
                    if (config == null) {
                        config = adInfo.getAd().getCreative().getTrackingUrls();
                    }
                    if (config != null) {
                        String[] tmp;
                        switch (100) {
                            case 0:
                                tmp = config.getStartUrls();
                                break;
                            case 25:
                                tmp = config.getFirstQuartileUrls();
                                break;
                            case 50:
                                tmp = config.getMidpointUrls();
                                break;
                            case 75:
                                tmp = config.getThirdQuartileUrls();
                                break;
                            case 100:
                                tmp = config.getCompleteUrls();
                                break;
                            default:
                                tmp = null;
                        }
                        if (tmp != null) {
                            int len = tmp.length;
                            for (int i = 0; i < len; i++) {
                                String s = tmp[i];
                                if (!TextUtils.isEmpty(s)) {
                                    new StringBuilder().append(100).append(" percent:").append(s);
                                    UrlReporter.report(context, s);
                                }
                            }
                        }
                    }
                    // The timer stops here, so no further ticks run until play, resume or a new
                    // prepare starts another one.
                    stopProgressTimer();
                    if (progressListenerRef != null && progressListenerRef.get() != null) {
                        ((ProgressListener) progressListenerRef.get()).onFinished();
                    }
                } else {
                    // Only reached when the completion case does not fire, and at most one
                    // quartile is reported per tick, checked from 75 down: resuming at 80% reports
                    // 75 on one tick, 50 on the next and 25 on the one after.
                    if (percent >= 75 && !reached75) {
                        new StringBuilder("callback 75 percent:").append(percent).append(" ").append(currentPosition).append(
                                "/").append(duration);
                        reached75 = true;
                        if (config == null) {
                            config = adInfo.getAd().getCreative().getTrackingUrls();
                        }
                        if (config != null) {
                            String[] tmp;
                            switch (75) {
                                case 0:
                                    tmp = config.getStartUrls();
                                    break;
                                case 25:
                                    tmp = config.getFirstQuartileUrls();
                                    break;
                                case 50:
                                    tmp = config.getMidpointUrls();
                                    break;
                                case 75:
                                    tmp = config.getThirdQuartileUrls();
                                    break;
                                case 100:
                                    tmp = config.getCompleteUrls();
                                    break;
                                default:
                                    tmp = null;
                            }
                            if (tmp != null) {
                                int len = tmp.length;
                                for (int i = 0; i < len; i++) {
                                    String s = tmp[i];
                                    if (!TextUtils.isEmpty(s)) {
                                        new StringBuilder().append(75).append(" percent:").append(s);
                                        UrlReporter.report(context, s);
                                    }
                                }
                            }
                        }
                    } else {
                        // Reached when the 75 case did not fire on this tick, either because
                        // playback is below 75% or because it was already reported.
                        if (percent >= 50 && !reached50) {
                            new StringBuilder("callback 50 percent:").append(percent).append(" ").append(currentPosition).append(
                                    "/").append(duration);
                            reached50 = true;
                            if (config == null) {
                                config = adInfo.getAd().getCreative().getTrackingUrls();
                            }
                            if (config != null) {
                                String[] tmp;
                                switch (50) {
                                    case 0:
                                        tmp = config.getStartUrls();
                                        break;
                                    case 25:
                                        tmp = config.getFirstQuartileUrls();
                                        break;
                                    case 50:
                                        tmp = config.getMidpointUrls();
                                        break;
                                    case 75:
                                        tmp = config.getThirdQuartileUrls();
                                        break;
                                    case 100:
                                        tmp = config.getCompleteUrls();
                                        break;
                                    default:
                                        tmp = null;
                                }
                                if (tmp != null) {
                                    int len = tmp.length;
                                    for (int i = 0; i < len; i++) {
                                        String s = tmp[i];
                                        if (!TextUtils.isEmpty(s)) {
                                            new StringBuilder().append(50).append(" percent:").append(s);
                                            UrlReporter.report(context, s);
                                        }
                                    }
                                }
                            }
                        } else {
                            // Lowest milestone; like the others it is reported once per player,
                            // since no flag is ever cleared.
                            if (percent >= 25 && !reached25) {
                                new StringBuilder("callback 25 percent:").append(percent).append(" ").append(currentPosition).append(
                                        "/").append(duration);
                                reached25 = true;
                                if (config == null) {
                                    config = adInfo.getAd().getCreative().getTrackingUrls();
                                }
                                if (config != null) {
                                    String[] tmp;
                                    switch (25) {
                                        case 0:
                                            tmp = config.getStartUrls();
                                            break;
                                        case 25:
                                            tmp = config.getFirstQuartileUrls();
                                            break;
                                        case 50:
                                            tmp = config.getMidpointUrls();
                                            break;
                                        case 75:
                                            tmp = config.getThirdQuartileUrls();
                                            break;
                                        case 100:
                                            tmp = config.getCompleteUrls();
                                            break;
                                        default:
                                            tmp = null;
                                    }
                                    if (tmp != null) {
                                        int len = tmp.length;
                                        for (int i = 0; i < len; i++) {
                                            String s = tmp[i];
                                            if (!TextUtils.isEmpty(s)) {
                                                new StringBuilder().append(25).append(" percent:").append(s);
                                                UrlReporter.report(context, s);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 播放器事件监听
     */
    private PreparedListener completionListener;
    /** 视频是否准备了 */
    private boolean ready;
    /** 是否准备 */
    private boolean isPrepareRequested;
    /**
     * 视频状态监听的引用
     * @see VideoStateListener
     */
    private WeakReference viewCallbackRef;
    /**
     * 进度监听器的引用
     * @see ProgressListener
     */
    private WeakReference progressListenerRef;
    /**
     * The ad whose creative supplies the video URL, tracking URLs and reward settings; RewardTask
     * reads it through getPlayer.
     */
    AdResponse adInfo;
    /**
     * Receives onReady from a preload, onError from failed setup or playback errors, and onReward
     * from RewardTask.
     */
    TrackingListener trackingListener;
    /**
     * Tracking URLs cached from the creative on first use; written on the timer thread and
     * volatile so other threads see the cached value.
     */
    private volatile TrackingUrls config;
    /**
     * Used for URL reporting from the timer thread.
     */
    private Context context;
    /** 已达阈值 */
    private boolean reachedThreshold;
    /** 已经到达阈值 */
    private volatile boolean thresholdReached;
    /** 保存的位置 */
    private int savedPosition;
    /** 已经开始了播放 */
    private volatile boolean isStartedPlaying;
    /** 已到达25%的阈值 */
    private boolean reached25;
    /** 已到达50%的阈值 */
    private boolean reached50;
    /** 已到达75%的阈值 */
    private boolean reached75;
    /** 已到达100%的阈值 */
    private boolean reached100;
    /** 处理器 */
    private Handler mainHandler;

    /**
     * A player for the video of adInfo; trackingListener hears when it is ready, the reward and
     * errors. Must be created on a thread with a Looper (the main one).
     */
    VideoPlayer(Context context, AdResponse adInfo, TrackingListener trackingListener) {
        this.context = context;
        this.adInfo = adInfo;
        this.trackingListener = trackingListener;
        // The handler targets the main looper whatever thread builds the player; RewardTask is
        // posted through it.
        this.mainHandler = new Handler(Looper.getMainLooper());
        mediaPlayer = new MediaPlayer();
        // All five MediaPlayer callbacks route to this object; only the error and prepared
        // callbacks do anything.
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
    }

    /**
     * Loads the video ahead of the show; when it is prepared the TrackingListener hears onReady.
     */
    final void preload() {
        try {
            // isPrepareRequested is still false on this path, so onPrepared reports onReady
            // instead of starting playback; a bad URL or state is caught and reported as onError.
            mediaPlayer.setDataSource(adInfo.getAd().getCreative().getVideoUrl());
            mediaPlayer.prepareAsync();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            trackingListener.onError();
        }
    }

    private void startProgressTimer() {
        // Stopping first keeps a single task polling; a new Timer is needed each time because a
        // cancelled Timer cannot schedule again.
        stopProgressTimer();
        progressTimer = new Timer();
        progressTask = new ProgressTimerTask();
        new StringBuilder("duration:").append(mediaPlayer.getDuration());
        // Zero delay and a fixed 20 ms period: the first tick runs right away and about 50 ticks
        // run per second.
        progressTimer.scheduleAtFixedRate(progressTask, 0L, 20L);
    }

    /**
     * The fields are not cleared, so calling this again, or before any start, only cancels objects
     * already cancelled or skips nulls.
     */
    private void stopProgressTimer() {
        try {
            if (progressTimer != null) {
                progressTimer.cancel();
            }
            if (progressTask != null) {
                progressTask.cancel();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /** 播放 */
    public final void play() {
        // The view callback hears onPlay before the player starts, and the tracking timer starts
        // after it.
        if (viewCallbackRef != null && viewCallbackRef.get() != null) {
            ((VideoStateListener) viewCallbackRef.get()).onPlay();
        }
        mediaPlayer.start();
        new StringBuilder("play,time:").append(System.currentTimeMillis());
        startProgressTimer();
    }

    /** 设置展示 */
    public final void setDisplay(SurfaceHolder surfaceHolder) {
        mediaPlayer.setDisplay(surfaceHolder);
    }

    /**
     * 准备并播放视频
     */
    public final void open(SurfaceHolder surfaceHolder, PreparedListener completionListener) {
        // The flag is set before the try so that the next onPrepared starts playback and calls
        // completionListener instead of reporting onReady.
        this.completionListener = completionListener;
        isPrepareRequested = true;
        try {
            // Only a player that is not playing is reset and loaded with the creative's video URL.
            // A failure is printed and reported as an error, as in preload.
            if (!mediaPlayer.isPlaying()) {
                // reset drops any preloaded state, so the video is prepared again and playback
                // begins in onPrepared.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(adInfo.getAd().getCreative().getVideoUrl());
                mediaPlayer.setDisplay(surfaceHolder);
                mediaPlayer.prepareAsync();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            trackingListener.onError();
        }
    }

    /**
     * 设置视频状态监听
     */
    public final void setViewCallback(VideoStateListener viewCallback) {
        // Listeners are held weakly, so one with no other strong reference can be collected and is
        // then skipped silently.
        viewCallbackRef = new WeakReference(viewCallback);
    }

    /**
     * 设置进度监听器
     */
    final void setProgressListener(ProgressListener progressListener) {
        // Also held weakly; onProgress and onFinished are called on the timer thread.
        progressListenerRef = new WeakReference(progressListener);
    }

    /** 标记准备就绪 */
    final void markReady(boolean ready2) {
        ready = true;
    }

    /**
     * 暂停
     */
    public final void pause() {
        try {
            // The timer stops before the position is saved, so no tick runs in between;
            // savedPosition is where onPrepared seeks on the next open.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                stopProgressTimer();
                savedPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.pause();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /** 重新开始 */
    public final void resume() {
        // Continues from where pause left the player without seeking; the new timer task reads the
        // duration again.
        mediaPlayer.start();
        startProgressTimer();
    }

    /**
     * 获取广告信息
     * @see AdResponse
     */
    public final AdResponse getAdInfo() {
        return adInfo;
    }

    /**
     * 持续时间
     */
    public final int getDuration() {
        return mediaPlayer.getDuration();
    }

    /**
     * 静音
     */
    public final void mute() {
        try {
            // Volume 0 on both channels; unmute restores 1.0, and failures are only printed.
            mediaPlayer.setVolume(0f, 0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消静音
     */
    public final void unmute() {
        try {
            mediaPlayer.setVolume(1f, 1f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放
     */
    final void release() {
        try {
            // After release the player field is null, which pause and isPlaying check for; the
            // timer is stopped last.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
                stopProgressTimer();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 是否到达阈值
     */
    public final boolean isThresholdReached() {
        // Set on the timer thread once the reward percentage is crossed; volatile so callers on
        // other threads see it.
        return thresholdReached;
    }

    /**
     * 返回视频是否就绪
     */
    public final boolean isReady() {
        return ready;
    }

    /**
     * 是否正在播放
     */
    public final boolean isPlaying() {
        // Any exception from the player counts as not playing.
        boolean tmp = false;
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                tmp = true;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return tmp;
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int i, int j) {
        if (trackingListener != null) {
            trackingListener.onError();
        }
        // Returning false makes MediaPlayer go on to call onCompletion, which does nothing here.
        return false;
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
        // Set by open: seek to the position saved by pause, 0 if it never paused, start, run the
        // timer, then tell completionListener. Without open this is the preload, reported as
        // onReady.
        if (isPrepareRequested) {
            mediaPlayer.seekTo(savedPosition);
            mediaPlayer.start();
            startProgressTimer();
            if (completionListener != null) {
                completionListener.onPrepared();
            }
        } else {
            if (trackingListener != null) {
                trackingListener.onReady();
            }
        }
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mediaPlayer, int i, int j) {
    }
}
