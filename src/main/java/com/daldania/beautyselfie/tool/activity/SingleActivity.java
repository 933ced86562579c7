/*
 * Adds saving, sharing, analytics and a gift-icon interstitial ad to the single-image editor it
 * extends. When the editor hands over a finished bitmap, saveAndShare writes it as a JPEG and
 * starts ShareActivity with the saved path in the "share_uri" extra. An interstitial is requested
 * at creation when the rate check allows. Each tap on the gift shows a loading dialog and, if an
 * ad is ready, shows the ad and requests the next one. The tool-selection hooks call the
 * superclass first and then log a click event named after the tool.
 */
package com.daldania.beautyselfie.tool.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.sdk.banner.AdLoader;
import com.sdk.banner.AdSource;
import com.sdk.banner.BannerListener;
import com.sdk.banner.InterstitialAdView;
import com.sdk.banner.PlacementProvider;
import com.galmetra.libstickercollage.stickervertical.resource.StickerResource;
import com.daldania.beautyselfie.tool.ExitAdHelper;
import com.daldania.beautyselfie.tool.R;
import com.daldania.beautyselfie.tool.ad.batmobi.AdConfig;
import com.daldania.beautyselfie.tool.ad.batmobi.AdMobInterstitialLoader;
import com.daldania.beautyselfie.tool.ad.batmobi.AnalyticsLogger;
import com.daldania.beautyselfie.tool.ad.batmobi.BatmobiInterstitialLoader;
import com.daldania.beautyselfie.tool.ad.batmobi.FacebookInterstitialLoader;
import com.daldania.beautyselfie.tool.helper.LoadingDialogFactory;
import com.daldania.beautyselfie.tool.widget.TriggerLoadView;
import com.google.android.gms.ads.InterstitialAd;
import com.umeng.analytics.MobclickAgent;
import com.winflag.snappic.activity.SnapPicMain2Activity;

import org.photoart.lib.io.bitmap.save.SaveDirectory;
import org.photoart.lib.io.bitmap.save.SaveCallback;
import org.photoart.lib.io.bitmap.save.ImageSaver;

import pl.droidsonroids.gif.GifImageView;

/**
 * 单图编辑页面入口及相关逻辑
 */
public class SingleActivity extends SnapPicMain2Activity {

    /**
     * Loader for the current interstitial. Each loadAd call replaces it with a new instance, and
     * onDestroy destroys it.
     */
    private AdLoader adLoader;
    /**
     * Set by the load listener once the loader holds one of the three supported interstitial
     * types, and cleared after a tap shows the ad.
     */
    private boolean adLoaded = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsLogger.getInstance(this).logEventWithValue(AnalyticsLogger.pageName,AnalyticsLogger.pageName,"单张_Single");
        if (AdConfig.getInstance().shouldShowAdAtRate(this, "trigger_ad")) {
            loadAd("YOUR_TRIGGER_AD_PLACEMENT_ID");
        }
        initViews();
    }

    @Override
    public void onImageReady(Bitmap bmp) {
        // Called by the editor with the final bitmap. The only step taken here is to save the
        // bitmap and then share the saved file.
        saveAndShare(bmp);
    }

    // --------------------------------Sharing--------------------------------
    private void saveAndShare(final Bitmap bmp) {
        AnalyticsLogger.getInstance(this).logEventWithValue(AnalyticsLogger.singleActivityName,"点击","Share");
        // Saving starts only when a window and a decor view exist. Without them, the bitmap is
        // neither saved nor shared.
        if (getWindow() != null && getWindow().getDecorView() != null) {
            ImageSaver.saveImage(getWindow().getContext(), bmp, SaveDirectory.PICTURESAPPDIR, getResources().getString(R.string.app_name),
                    Bitmap.CompressFormat.JPEG, new SaveCallback() {
                        @Override
                        public void onSaveDone(final String path, Uri uri) {
                            Intent startSharePage = new Intent(SingleActivity.this, ShareActivity.class);
                            startSharePage.putExtra("share_uri", path);
                            startActivity(startSharePage);

                        }

                        @Override
                        public void onSavingException(Exception e) {
                            // A failed save shows a message on the decor view, and the user stays
                            // in the editor.
                            ExitAdHelper.showMessage(getWindow().getDecorView(), R.string.photoSaveFail, -1);
                        }
                    });
        }
    }

    @Override
    public void onBackAction() {
        AnalyticsLogger.getInstance(this).logEventWithValue(AnalyticsLogger.singleActivityName,"点击","Back");
        // Back first closes the trigger loading view if it is visible. Otherwise
        // ExitAdHelper.showExitAd handles leaving.
        if (triggerLoadView != null && triggerLoadView.getVisibility() == View.VISIBLE) {
            triggerLoadView.dismiss();
        } else {

            ExitAdHelper.showExitAd(this, null);
        }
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

    //------------------------Ads-------------------------
    private TriggerLoadView triggerLoadView;

    private void initViews() {
        // Looks up views from the layout the superclass provides; onCreate calls this after
        // super.onCreate.
        triggerLoadView = (TriggerLoadView) findViewById(R.id.trigger_loading);
        giftImage = (GifImageView) findViewById(R.id.image_gift_anim);
        giftImage.setImageResource(R.drawable.ad_home_gif);
        giftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog opens on every tap. It is dismissed here only when a ready ad
                // of a known type is shown. Because showLoading makes it cancelable, the user can
                // still close it in other cases.
                showLoading();
                if (adLoaded) {

                    //展示广告获取广告对象展示

                    if (adLoader.getAdObject() instanceof InterstitialAd) {
                        ((InterstitialAd) adLoader.getAdObject()).show();
                        if (loadingDialog != null) {
                            hideLoading();
                        }
                    } else if (adLoader.getAdObject() instanceof InterstitialAdView) {
                        ((InterstitialAdView) adLoader.getAdObject()).show();
                        if (loadingDialog != null) {
                            hideLoading();
                        }
                    } else if (adLoader.getAdObject() instanceof com.facebook.ads.InterstitialAd) {
                        ((com.facebook.ads.InterstitialAd) adLoader.getAdObject()).show();
                        if (loadingDialog != null) {
                            hideLoading();
                        }
                    }
                    // A shown interstitial is used up: the next tap waits for a new one.
                    adLoaded = false;
                    // A fresh loader replaces the used one. adLoaded turns true again only when
                    // the new loader reports an ad.
                    loadAd("YOUR_TRIGGER_AD_PLACEMENT_ID");
                }
            }
        });
       bannerContainer = (FrameLayout) findViewById(R.id.ly_banner_ad_container);
    }

    protected GifImageView giftImage;
    private FrameLayout bannerContainer;
    /**
     * Dialog from the most recent showLoading call. Each call creates a new dialog and overwrites
     * this field.
     */
    private Dialog loadingDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adLoader != null) {
            adLoader.destroy();
        }
    }


    public  void  showLoading(){
        // Creates a new cancelable dialog on every call instead of reusing the previous one.
        loadingDialog = LoadingDialogFactory.create(SingleActivity.this, "Loading...");
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }
    /**
     * Dismisses the dialog from the last showLoading call. It must follow such a call, because
     * loadingDialog starts out null.
     */
    public  void hideLoading(){
        loadingDialog.dismiss();
    }
    /**
     * Creates a new AdLoader for the placement with three interstitial sources, in the array order
     * Batmobi, AdMob and Facebook, and starts loading. AdLoader decides how the sources are tried.
     */
    private void loadAd(String placementId) {

        adLoader = new AdLoader(this, placementId);
        //与广告设置相关的设置
        adLoader.addLoaders(new AdSource[]{
                new BatmobiInterstitialLoader(this, adLoader),
                new AdMobInterstitialLoader(this, adLoader),
                new FacebookInterstitialLoader(this, adLoader)
        });
        //广告设置加载监听
        adLoader.setListener(new BannerListener() {
            @Override
            public void onLoaded(PlacementProvider placementProvider) {
                // Only the three interstitial types that the gift handler can show mark the ad as
                // ready. Any other ad object leaves adLoaded false.
                if (adLoader.getAdObject() instanceof InterstitialAd) {
                    adLoaded = true;
                } else if (adLoader.getAdObject() instanceof InterstitialAdView) {
                    adLoaded = true;
                } else if (adLoader.getAdObject() instanceof com.facebook.ads.InterstitialAd) {
                    adLoaded = true;
                }
            }

            @Override
            public void onError(PlacementProvider placementProvider, String s) {
                // Load errors are only logged, and adLoaded keeps its current value.
                Log.i("Error", "Error" + s);
            }

            @Override
            public void onClicked(PlacementProvider placementProvider) {
            }

            @Override
            public void onShown(PlacementProvider placementProvider) {
            }
        });
        adLoader.loadAd();
    }

    //--------------统计中-----------------
    @Override
    protected void onMosaicSelected() {
        // Each hook keeps the editor's behaviour by calling super first. It then logs a click
        // under the single-activity category, with the tool name as the value.
        super.onMosaicSelected();
        AnalyticsLogger.getInstance(this).logEventWithValue(AnalyticsLogger.singleActivityName,"点击","Mosaic");
    }

    @Override
    protected void onMaterialSelected() {
        // Unlike the other hooks, this one logs nothing and only passes the call to the
        // superclass.
        super.onMaterialSelected();
    }

    @Override
    protected void onStickerSelected(StickerResource bean) {
        super.onStickerSelected(bean);
        AnalyticsLogger.getInstance(this).logEventWithValue(AnalyticsLogger.singleActivityName,"点击","Sticker");
    }

    @Override
    protected void onFilterSelected() {
        super.onFilterSelected();
        AnalyticsLogger.getInstance(this).logEventWithValue(AnalyticsLogger.singleActivityName,"点击","Filter");
    }
    @Override
    protected void onSnapAction(boolean isExchange) {
        super.onSnapAction(isExchange);
        AnalyticsLogger.getInstance(this).logEventWithValue(AnalyticsLogger.singleActivityName,"点击","Snap");
    }

    @Override
    protected void onTextSelected() {
        super.onTextSelected();
        AnalyticsLogger.getInstance(this).logEventWithValue(AnalyticsLogger.singleActivityName,"点击","Text");
    }

    @Override
    protected void onSceneSelected() {
        super.onSceneSelected();
        AnalyticsLogger.getInstance(this).logEventWithValue(AnalyticsLogger.singleActivityName, "点击","Scene");
    }

    @Override
    protected void onSquareSelected() {
        super.onSquareSelected();
        AnalyticsLogger.getInstance(this).logEventWithValue(AnalyticsLogger.singleActivityName,"点击", "Square");
    }

    @Override
    protected void onEffectSelected() {
        super.onEffectSelected();
        AnalyticsLogger.getInstance(this).logEventWithValue(AnalyticsLogger.singleActivityName,"点击","Effect");
    }

    @Override
    protected void onStretchSelected() {
        super.onStretchSelected();
        AnalyticsLogger.getInstance(this).logEventWithValue(AnalyticsLogger.singleActivityName,"点击","Stretch");
    }

    @Override
    protected void onSlimbodySelected() {
        super.onSlimbodySelected();
        AnalyticsLogger.getInstance(this).logEventWithValue(AnalyticsLogger.singleActivityName, "点击","Slimbody");
    }

    @Override
    protected void onEnlargerSelected() {
        super.onEnlargerSelected();
        AnalyticsLogger.getInstance(this).logEventWithValue(AnalyticsLogger.singleActivityName, "点击","Enlarger");
    }

    @Override
    protected void onCurveSelected() {
        super.onCurveSelected();
        AnalyticsLogger.getInstance(this).logEventWithValue(AnalyticsLogger.singleActivityName, "点击","Curve");
    }
    @Override
    protected void onEditorSelected() {
        super.onEditorSelected();
        AnalyticsLogger.getInstance(this).logEventWithValue(AnalyticsLogger.singleActivityName,"点击","Editor");
    }

    @NonNull
    @Override
    protected Class getMaterialActivity() {
        // Tells the editor which activity to open for the material library.
        return MaterialLibraryActivitySub.class;
    }

}
