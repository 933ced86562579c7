/*
 * Shows a download screen for a magazine resource passed as the serializable "magres" extra,
 * closing when it is missing. Glide loads the preview image, which is also blurred into the
 * background. Tapping the download icon starts MagDownloader and feeds its progress into the
 * CircleProgressView; on completion an interstitial prepared by loadAd may be shown, then a finish
 * icon appears that returns the resource to the calling ThemeActivity or opens ThemeActivity with
 * it. The handler gives a second path on message 1: simulated progress for 34 ticks, then the same
 * download.
 */
package com.daldania.beautyselfie.tool.activity.theme.download;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baiwang.squaremaker.mag.resource.model.MagResource;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galmetra.libstickercollage.stickervertical.mag.download.MagDownloader;
import com.daldania.beautyselfie.tool.R;
import com.daldania.beautyselfie.tool.activity.theme.ThemeActivity;
import com.daldania.beautyselfie.tool.ad.batmobi.AdConfig;
import com.daldania.beautyselfie.tool.ad.batmobi.AnalyticsLogger;
import com.google.android.gms.ads.InterstitialAd;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.photoart.lib.filter.blur.fast.FastBlurFilter;
import org.photoart.lib.util.PrefsUtils;

public class DownloadActivity extends AppCompatActivity implements View.OnClickListener{
    private RelativeLayout downloadLayout;
    private CircleProgressView progressView;
    private ImageView finishIcon, downloadIcon;
    private FrameLayout downingLayout;
    private ImageView magShow;
    private ImageView blurBg;
    private TextView magName;
    private MagDownloader magDownloader;
    private MagResource magRes;
    /**
     * Number of type-1 handler messages handled so far; drives the simulated progress.
     */
    private int tickCount = 0;
    /**
     * From the "theme_activity" extra; decides whether the finish icon returns a result or starts
     * ThemeActivity.
     */
    private boolean fromThemeActivity = false;

    private boolean downloadDone = false;
    /**
     * Set in onLoaded only when the loaded object is one of the two interstitial types onFinish
     * knows how to show.
     */
    private boolean adReady = false;
    /**
     * Created only in loadAd, so it stays null when the rate check declines; adReady being true
     * implies it is set.
     */
    private com.sdk.banner.AdLoader adLoader;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsLogger.getInstance(this).logEventWithValue(AnalyticsLogger.pageName,AnalyticsLogger.pageName,"MAG下载页");

        // Must run before setContentView; Android rejects window features once content has been
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.pc_activity_download_pro);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // If initViews calls finish(), onCreate still runs the ad and data steps below, since
        // finish only schedules the close.
        initViews();

        if(AdConfig.getInstance().shouldShowAdAtRate(this,"download_ad")) {
            loadAd("14695_75843");
        }


        initData();
    }

    private void initViews() {
        downloadIcon = (ImageView) findViewById(R.id.iv_down_mag);
        downloadIcon.setOnClickListener(this);
        progressView = (CircleProgressView) findViewById(R.id.circle_timer);
        progressView.setOnClickListener(this);
        downloadLayout = (RelativeLayout) findViewById(R.id.rl_down_mag);
        finishIcon = (ImageView) findViewById(R.id.iv_down_mag_finish);
        downingLayout = (FrameLayout)findViewById(R.id.fl_downing_mag);
        magName = (TextView) findViewById(R.id.tv_mag_name);
        magShow = (ImageView) findViewById(R.id.iv_mag_show);
        blurBg = (ImageView)findViewById(R.id.img_blur_bg1);
        Intent intent = getIntent();
        magRes = (MagResource) intent.getSerializableExtra("magres");
        fromThemeActivity = intent.getBooleanExtra("theme_activity", false);
        if (magRes == null) {
            finish();
            return;
        }
        // Created only after the null check, so later uses of magDownloader rely on magRes having
        // been present.
        magDownloader = new MagDownloader(this);
        magName.setText(magRes.getName());
        RequestOptions options = new RequestOptions();
        Glide.with(this)
                .load(magRes.getImageUrl())
                .apply(options.placeholder(R.mipmap.material_load_default))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        magShow.setImageDrawable(resource);
                        // The drawable is cast to BitmapDrawable to reach its bitmap, which is
                        // blurred with radius 45 for the background image.
                        blurBg.setImageBitmap(FastBlurFilter.blur(((BitmapDrawable)(resource)).getBitmap(), 45, false));
                    }
                });
        if (isUnlocked()) {
            downingLayout.setVisibility(View.VISIBLE);
        } else if (magRes.isLocked()) {
            downingLayout.setVisibility(View.VISIBLE);
        } else {
            downingLayout.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(((BitmapDrawable)(blurBg.getDrawable())) != null ){
                }
                onBackPressed();
            }
        });
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_down_mag:{
                // Hiding the icon keeps a second download from being started while this one runs;
                // the error path shows it again.
                downloadIcon.setVisibility(View.GONE);
                downloadLayout.setVisibility(View.VISIBLE);
                magDownloader.download(this, magRes, new MagDownloader.DownloadListener() {
                    @Override
                    public void onProgress(int allcount, int finishCount) {
                        // Percentage is the first argument over the second times 100; the float
                        // cast makes (3, 4) give 75 rather than integer 0.
                        progressView.setProgress((int) ((float) allcount / finishCount * 100));
                    }
                    @Override
                    public void onFinish() {

                        //download event
                        AnalyticsLogger.getInstance(DownloadActivity.this).logEvent(AnalyticsLogger.magazineLibName,"Magazine 下载" + magRes.getName());
                        downloadDone = true;
                        // The ad is shown only if it finished loading before the download ended;
                        // an ad that loads later is not shown here.
                        if(adReady){
                            if(adLoader.getAdObject() instanceof InterstitialAd){
                                ((InterstitialAd)adLoader.getAdObject()).show();
                            }else if(adLoader.getAdObject() instanceof com.sdk.banner.InterstitialAdView){
                                ((com.sdk.banner.InterstitialAdView)adLoader.getAdObject()).show();
                            }
                        }
                        finishIcon.setVisibility(View.VISIBLE);
                        // The listener is attached only on completion, so the finish icon does
                        // nothing before that.
                        finishIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Both branches close the activity; when isDownloaded is false no
                                // result is set and ThemeActivity is not started.
                                if (fromThemeActivity) {
                                    if (magDownloader.isDownloaded(magRes)) {
                                        Intent intent = new Intent();
                                        intent.putExtra("magres", magRes);
                                        setResult(RESULT_OK, intent);
                                    }
                                    finish();
                                } else {
                                    if (magDownloader.isDownloaded(magRes)) {
                                        Intent intent = new Intent(DownloadActivity.this, ThemeActivity.class);
                                        // CLEAR_TOP brings an existing ThemeActivity in the task
                                        // forward and removes the activities above it instead of
                                        // stacking a new one.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.putExtra("magres", magRes);
                                        startActivity(intent);
                                    }
                                    finish();
                                }
                            }
                        });
                        progressView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        Toast.makeText(DownloadActivity.this, "download error", Toast.LENGTH_SHORT).show();
                        // The icon comes back so that the user can try again.
                        downloadLayout.setVisibility(View.GONE);
                        downloadIcon.setVisibility(View.VISIBLE);
                    }
                });
                break;
            }
        }
    }


    private boolean isUnlocked() {
        // True only when the stored value equals "buy_success"; a missing (null) value counts as
        // locked.
        String unlockStr = PrefsUtils.getValue(this, "filter_islock", "filter_inappbilling_lock");
        if (unlockStr != null && unlockStr.equals("buy_success")) {
            return true;
        }
        return false;
    }

    private void loadAd(String placement) {
        adLoader = new com.sdk.banner.AdLoader(this, placement);
        // Two interstitial sources are registered on the same loader; which one fills the
        // placement is decided inside AdLoader.
        adLoader.addLoaders(new com.sdk.banner.AdSource[]{
                new com.daldania.beautyselfie.tool.ad.batmobi.BatmobiInterstitialLoader(this, adLoader),
                new com.daldania.beautyselfie.tool.ad.batmobi.AdMobInterstitialLoader(this, adLoader)});
        adLoader.setListener(new com.sdk.banner.BannerListener() {
            @Override
            public void onError(com.sdk.banner.PlacementProvider pi, String msg) {
                Log.i("onLoadDown", "onLoadDown"+msg);
            }

            @Override
            public void onLoaded(com.sdk.banner.PlacementProvider pi) {
                // Any other ad object type leaves adReady false, so onFinish never tries to show
                // it.
                if(adLoader.getAdObject() instanceof InterstitialAd){
                    adReady = true;
                }else if(adLoader.getAdObject() instanceof com.sdk.banner.InterstitialAdView){
                    adReady = true;
                }


            }

            @Override
            public void onClicked(com.sdk.banner.PlacementProvider pi) {

            }

            @Override
            public void onShown(com.sdk.banner.PlacementProvider pi) {

            }
        });
        // Loading starts during onCreate so the ad can arrive while the user downloads.
        adLoader.loadAd();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking needs onResume and onPause paired in each activity.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Its thread runs from construction until cancelled.
        timer.cancel();
    }

    Timer timer = new Timer();
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            // TimerTask runs on the timer's background thread, so it posts message 1 to the
            // handler instead of touching views itself.
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };

    // Timer ticks advance a simulated progress; after 35 ticks the real download starts.
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // Each message adds one tick; ticks 1 to 34 show 2 to 68 percent.
                    tickCount++;
                    if(tickCount < 35) {
                        progressView.setProgress(tickCount * 2);
                    }else{
                        // At tick 35 the timer is stopped before the download starts, so no more
                        // ticks arrive.
                        timer.cancel();
                        magDownloader.download(DownloadActivity.this, magRes, new MagDownloader.DownloadListener() {
                            @Override
                            public void onProgress(int allcount, int finishCount) {
                                // Same formula as the click path, but only an exact 70 is shown:
                                // (7, 10) updates the ring, while (1, 2) giving 50 is ignored, so
                                // from 68 the ring can only move to 70.
                                int progress = (int) ((float) allcount / finishCount * 100);
                                if(progress == 70) {
                                    progressView.setProgress(progress);
                                }
                            }

                            @Override
                            public void onFinish() {
                                // Unlike the click path, this completion neither sets downloadDone
                                // nor shows the ad.
                                finishIcon.setVisibility(View.VISIBLE);
                                finishIcon.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (fromThemeActivity) {
                                            if (magDownloader.isDownloaded(magRes)) {
                                                Intent intent = new Intent();
                                                intent.putExtra("magres", magRes);
                                                setResult(RESULT_OK, intent);
                                            }
                                            finish();
                                        } else {
                                            if (magDownloader.isDownloaded(magRes)) {
                                                Intent intent = new Intent(DownloadActivity.this, ThemeActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                intent.putExtra("magres", magRes);
                                                startActivity(intent);
                                            }
                                            finish();
                                        }
                                    }
                                });
                                progressView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {
                                // Only a toast here; the download icon is not brought back.
                                Toast.makeText(DownloadActivity.this, "download error", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
