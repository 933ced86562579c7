/*
 * Collage editing screen that reads the collage style and the image URI strings from its launching
 * intent, passes them to a MainTopBar placed in the top container, and acts as that bar's
 * listener. When the bar delivers a finished bitmap through onImageReady, the image is saved as a
 * PNG under the app's pictures folder, then ShareActivity is started with the saved path and this
 * screen closes. As an Observer, it slides the top container out of view or back in when notified.
 * If AdConfig allows it, an interstitial is loaded from three ad sources at startup, and tapping
 * the gift animation shows it once the load callback has set adLoaded.
 */
package com.daldania.beautyselfie.tool.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galmetra.libbecommoncollage.CollageConstants;
import com.daldania.beautyselfie.tool.ExitAdHelper;
import com.daldania.beautyselfie.tool.R;
import com.daldania.beautyselfie.tool.ad.batmobi.AdConfig;
import com.daldania.beautyselfie.tool.ad.batmobi.AdMobInterstitialLoader;
import com.daldania.beautyselfie.tool.ad.batmobi.BatmobiInterstitialLoader;
import com.daldania.beautyselfie.tool.ad.batmobi.FacebookInterstitialLoader;
import com.daldania.beautyselfie.tool.application.GalmeTraApplication;
import com.daldania.beautyselfie.tool.helper.LoadingDialogFactory;
import com.daldania.beautyselfie.tool.widget.MainTopBar;
import com.daldania.beautyselfie.tool.widget.TriggerLoadView;
import com.google.android.gms.ads.InterstitialAd;
import com.sdk.banner.AdLoader;
import com.sdk.banner.AdSource;
import com.sdk.banner.BannerListener;
import com.sdk.banner.InterstitialAdView;
import com.sdk.banner.PlacementProvider;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.photoart.lib.activity.BMFragmentActivityTemplate;
import org.photoart.lib.io.bitmap.save.ImageSaver;
import org.photoart.lib.io.bitmap.save.SaveCallback;
import org.photoart.lib.io.bitmap.save.SaveDirectory;

import pl.droidsonroids.gif.GifImageView;

public class MainActivity extends BMFragmentActivityTemplate implements Observer, MainTopBar.TopBarListener {

    private FrameLayout mainTopContainer;
    private FrameLayout adContainer;
    private MainTopBar topBar;
    private String collageStyle;
    private ArrayList<String> uris;
    private ViewGroup rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The low-memory flag is copied into the collage library config before super.onCreate, so
        // it is already set before the inherited setup runs and before the top bar is built.
        org.aurona.libcommoncollage.activity.CollageActivityConfig.lowMemory = GalmeTraApplication.lowMemory;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pc_activity_main_pro);
        Intent intent = this.getIntent();
        collageStyle = intent.getStringExtra("collage_style");
        uris = intent.getStringArrayListExtra("uris");
        initViews();
        // When this check fails, adLoader stays null and adLoaded stays false, so a gift tap skips
        // every ad branch.
        if (AdConfig.getInstance().shouldShowAdAtRate(this, "trigger_ad")) {
            loadInterstitialAd("YOUR_AD_PLACEMENT_ID");
        }
        initGiftAnim();
    }


    /**
     * collageStyle and uris must already be read from the intent, since the builder hands them to
     * the top bar here.
     */
    private void initViews() {
        mainTopContainer = (FrameLayout) findViewById(R.id.main_top);
        adContainer = (FrameLayout) findViewById(R.id.collage_main_ad);
        topBar = new MainTopBar(this)
                .setMainLayoutId(R.id.main)
                .setUris(uris)
                .setActivity(this)
                .setListener(this);
        topBar.setMode(collageStyle);
        mainTopContainer.addView(topBar);
        rootLayout = (ViewGroup) findViewById(R.id.ly_root);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes a visible trigger loading view and returns false without starting the
        // exit flow. Otherwise it shows the exit ad and returns true, so super.onKeyDown is never
        // reached for the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (triggerLoadView != null && triggerLoadView.getVisibility() == View.VISIBLE) {
                triggerLoadView.dismiss();
                return false;
            }
            showExitAd();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        if (topBar != null) {
            topBar.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to the top bar before the base class sees them; topBar is built in
        // onCreate, so it is set by the time any result arrives.
        topBar.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void update(Observable observable, Object data) {
        // data must be an Integer: any other type fails the cast with ClassCastException, and null
        // fails on unboxing with NullPointerException.
        int type = (Integer) data;
        // 8 slides the top bar out of view, anything else brings it back
        if (type == 8) {
            // Translating by minus the container height moves it just past the top edge; for
            // example, a 120px bar ends at translationY -120.
            mainTopContainer.animate().translationY(-mainTopContainer.getHeight()).setDuration(CollageConstants.animationDuration).start();
        } else {
            mainTopContainer.animate().translationY(0).setDuration(CollageConstants.animationDuration).start();
        }
    }

    @Override
    public void showExitAd() {
        ExitAdHelper.showExitAd(this, null);
    }

    @Override
    public void onImageReady(Bitmap bitmap, View grid) {
        saveAndShare(bitmap, grid);
    }

    private void saveAndShare(Bitmap bitmap, View grid) {
        // Saving is skipped when the window or decor view is gone, because the failure path needs
        // the decor view to anchor its snackbar.
        if (getWindow() == null || getWindow().getDecorView() == null) {
            return;
        }
        ImageSaver.saveImage(
                this,
                bitmap,
                SaveDirectory.PICTURESAPPDIR,
                getResources().getString(R.string.app_name),
                Bitmap.CompressFormat.PNG,
                new SaveCallback() {
                    @Override
                    public void onSaveDone(String path, Uri uri) {
                        // The saved path is passed as the share_uri extra, and finish removes the
                        // editor so going back from the share screen does not return here.
                        dismissProcessDialog();
                        Intent intent = new Intent(MainActivity.this, ShareActivity.class);
                        intent.putExtra("share_uri", path);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onSavingException(Exception e) {
                        dismissProcessDialog();
                        // On failure the editor stays open and a snackbar reports that the photo
                        // could not be saved.
                        ExitAdHelper.showSnackbar(getWindow().getDecorView(), R.string.photoSaveFail, -1);
                    }
                }
        );
    }

    private GifImageView giftAnimView;

    private void initGiftAnim() {
        triggerLoadView = (TriggerLoadView) findViewById(R.id.trigger_loading);
        giftAnimView = (GifImageView) findViewById(R.id.image_gift_anim);
        giftAnimView.setImageResource(R.drawable.ad_home_gif);
        giftAnimView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hideLoading is called only in the branches that actually show an ad.
                showLoading();
                // The loader's ad object may come from any of the three sources, so each branch
                // checks and casts to that network's interstitial class before calling show.
                if (adLoaded) {
                    if (adLoader.getAdObject() instanceof InterstitialAd) {
                        InterstitialAd interstitialAd = (InterstitialAd) adLoader.getAdObject();
                        interstitialAd.show();
                        hideLoading();
                    } else if (adLoader.getAdObject() instanceof InterstitialAdView) {
                        InterstitialAdView interstitialAd = (InterstitialAdView) adLoader.getAdObject();
                        interstitialAd.show();
                        hideLoading();
                    } else if (adLoader.getAdObject() instanceof com.facebook.ads.InterstitialAd) {
                        com.facebook.ads.InterstitialAd interstitialAd = (com.facebook.ads.InterstitialAd) adLoader.getAdObject();
                        interstitialAd.show();
                        hideLoading();
                    }
                }

            }
        });
    }

    private TriggerLoadView triggerLoadView;
    private Dialog loadingDialog;

    /**
     * Each call creates a new dialog and overwrites loadingDialog, so hideLoading dismisses only
     * the most recent one.
     */
    public void showLoading() {
        loadingDialog = LoadingDialogFactory.create(this, "Loading...");
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    public void hideLoading() {
        loadingDialog.dismiss();
    }

    private boolean adLoaded = false;
    private AdLoader adLoader;

    /**
     * The three sources are registered on one AdLoader. The listener sets adLoaded only when the
     * loaded object is one of the three interstitial types that the gift tap knows how to show.
     */
    private void loadInterstitialAd(String placementId) {
        adLoader = new AdLoader(this, placementId);
        adLoader.addLoaders(new AdSource[]{
                new BatmobiInterstitialLoader(this, adLoader),
                new AdMobInterstitialLoader(this, adLoader),
                new FacebookInterstitialLoader(this, adLoader)
        });

        adLoader.setListener(new BannerListener() {
            @Override
            public void onError(PlacementProvider placementProvider, String s) {
                Log.i("Error", "Error" + s);
            }

            @Override
            public void onLoaded(PlacementProvider placementProvider) {
                if (adLoader.getAdObject() instanceof InterstitialAd) {
                    adLoaded = true;
                } else if (adLoader.getAdObject() instanceof InterstitialAdView) {
                    adLoaded = true;
                } else if (adLoader.getAdObject() instanceof com.facebook.ads.InterstitialAd) {
                    adLoaded = true;
                }
            }

            @Override
            public void onShown(PlacementProvider placementProvider) {

            }

            @Override
            public void onClicked(PlacementProvider placementProvider) {

            }
        });

        adLoader.loadAd();
    }
}
