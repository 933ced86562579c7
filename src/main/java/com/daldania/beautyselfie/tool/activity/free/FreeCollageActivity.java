/*
 * Free collage editor built on the template collage activity. It adds a tappable gift animation
 * that shows an interstitial ad, saving of the finished collage followed by the share screen, and
 * back-key handling for a loading overlay. The interstitial loader is created in onCreate when the
 * trigger_ad rate check passes and is replaced with a fresh one each time an ad is shown;
 * interstitialReady tracks whether the current one can be shown. Saving writes a JPEG through
 * ImageSaver and, on success, opens ShareActivity with the saved path. Umeng sessions are tracked
 * in onResume and onPause.
 */
package com.daldania.beautyselfie.tool.activity.free;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.galmetra.libfreecollage.Application.CollageMakerPhotoArtApplication;
import com.galmetra.libfreecollage.activity.TemplateFreeCollageActivity;
import com.daldania.beautyselfie.tool.ExitAdHelper;
import com.daldania.beautyselfie.tool.ad.batmobi.AdConfig;
import com.daldania.beautyselfie.tool.ad.batmobi.AdMobInterstitialLoader;
import com.daldania.beautyselfie.tool.ad.batmobi.BatmobiInterstitialLoader;
import com.daldania.beautyselfie.tool.R;
import com.daldania.beautyselfie.tool.activity.MaterialLibraryActivitySub;
import com.daldania.beautyselfie.tool.activity.ShareActivity;
import com.daldania.beautyselfie.tool.application.GalmeTraApplication;
import com.daldania.beautyselfie.tool.helper.LoadingDialogFactory;
import com.daldania.beautyselfie.tool.widget.TriggerLoadView;
import com.google.android.gms.ads.InterstitialAd;
import com.sdk.banner.AdLoader;
import com.sdk.banner.AdSource;
import com.sdk.banner.BannerListener;
import com.sdk.banner.InterstitialAdView;
import com.sdk.banner.PlacementProvider;
import com.umeng.analytics.MobclickAgent;

import org.photoart.lib.io.bitmap.save.ImageSaver;
import org.photoart.lib.io.bitmap.save.SaveCallback;
import org.photoart.lib.io.bitmap.save.SaveDirectory;

import pl.droidsonroids.gif.GifImageView;

public class FreeCollageActivity extends TemplateFreeCollageActivity {
    private AdLoader interstitialLoader;
    /**
     * True only from a load of a supported interstitial type until the next gift tap shows it.
     */
    private boolean interstitialReady = false;
    private Dialog loadingDialog;
    private TriggerLoadView triggerLoadView;
    private GifImageView giftAnimView;
    private FrameLayout bannerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The low-memory flag is handed to the collage library before super.onCreate, so the base
        // setup already sees it.
        CollageMakerPhotoArtApplication.setLowMemory(GalmeTraApplication.lowMemory);
        super.onCreate(savedInstanceState);
        // If this rate check fails, interstitialLoader stays null and interstitialReady stays
        // false, so gift taps never show an ad.
        if (AdConfig.getInstance().shouldShowAdAtRate(this, "trigger_ad")) {
            loadInterstitialAd("14695_75843");
        }

        initViews();
        // TextUtils.equals treats a missing "from" extra as unequal, so only an explicit "home"
        // value sets the flag.
        if (TextUtils.equals(getIntent().getStringExtra("from"), "home")) {
            setFromHome(true);
        }
    }

    private void initViews() {

        triggerLoadView = (TriggerLoadView) findViewById(R.id.trigger_loading);


        giftAnimView = (GifImageView) findViewById(R.id.image_gift_anim);
        giftAnimView.setImageResource(R.drawable.ad_home_gif);
        giftAnimView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog();
                // interstitialReady is set only by a loader's onLoaded callback, so
                // interstitialLoader is non-null whenever this branch runs.
                if (interstitialReady) {
                    if (interstitialLoader.getAdObject() instanceof InterstitialAd) {
                        ((InterstitialAd) interstitialLoader.getAdObject()).show();
                        dismissLoadingDialog();
                    } else if (interstitialLoader.getAdObject() instanceof InterstitialAdView) {
                        ((InterstitialAdView) interstitialLoader.getAdObject()).show();
                        dismissLoadingDialog();
                    } else if (interstitialLoader.getAdObject() instanceof com.facebook.ads.InterstitialAd) {
                        ((com.facebook.ads.InterstitialAd) interstitialLoader.getAdObject()).show();
                        dismissLoadingDialog();
                    }
                    // A shown interstitial is used up: the next tap waits for a new one.
                    interstitialReady = false;
                    loadInterstitialAd("14695_75843");
                }


            }
        });

        bannerContainer = (FrameLayout) findViewById(R.id.ly_banner_ad_container);

    }



    @Override
    protected void onHomeClick() {
        // The home action goes through ExitAdHelper rather than the base implementation.
        ExitAdHelper.goHome(this, null);
    }

    @Override
    public void onSaveBitmap(Bitmap savedBmp) {

        // Receives the rendered collage from the base editor and writes it out.
        saveAndShare(savedBmp);
    }

    private void saveAndShare(Bitmap savedBmp) {
        // Returns before saving when the window or its decor view is gone, because the failure
        // path needs the decor view to show its message.
        if (getWindow() == null || getWindow().getDecorView() == null)
            return;
        // The image is written as JPEG under SaveDirectory.PICTURESAPPDIR, with the app name passed
        // along.
        ImageSaver.saveImage(getWindow().getContext(), savedBmp, SaveDirectory.PICTURESAPPDIR,
                getResources().getString(R.string.app_name), Bitmap.CompressFormat.JPEG, new SaveCallback() {
                    @Override
                    public void onSaveDone(String path, Uri shareUri) {
                        dismissProcessDialog();
                        Intent shareIntent = new Intent(FreeCollageActivity.this,
                                ShareActivity.class);
                        shareIntent.putExtra("share_uri", path);
                        startActivity(shareIntent);


                    }

                    @Override
                    public void onSavingException(Exception ex) {
                        dismissProcessDialog();
                        // On failure only the photoSaveFail message is shown, and no screen is
                        // started.
                        ExitAdHelper.showMessage(getWindow().getDecorView(), R.string.photoSaveFail,
                                -1);
                    }
                });
    }

    /**
     * Each call creates a new AdLoader and overwrites the field, so callbacks read the ad from
     * whichever loader is current. Batmobi is registered before AdMob, and no creative size is
     * set.
     */
    private void loadInterstitialAd(String pid) {
        interstitialLoader = new AdLoader(this, pid);
        interstitialLoader.addLoaders(new AdSource[]{new BatmobiInterstitialLoader(this, interstitialLoader),
                new AdMobInterstitialLoader(this, interstitialLoader) });
        interstitialLoader.setListener(new BannerListener() {
            @Override
            public void onShown(PlacementProvider placementProvider) {

            }

            @Override
            public void onClicked(PlacementProvider placementProvider) {
            }

            @Override
            public void onLoaded(PlacementProvider placementProvider) {
                // Only an AdMob InterstitialAd or an InterstitialAdView marks the ad as ready. Any other
                // loaded type leaves the flag false.
                if (interstitialLoader.getAdObject() instanceof InterstitialAd) {
                    interstitialReady = true;

                } else if (interstitialLoader.getAdObject() instanceof InterstitialAdView) {
                    interstitialReady = true;

                }
            }

            @Override
            public void onError(PlacementProvider placementProvider, String s) {
                // Errors are only logged: interstitialReady stays false and no reload is attempted
                // here.
                Log.i("Error", "Error" + s);

            }
        });
        interstitialLoader.loadAd();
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
    protected void onTemplateEdit() {
        super.onTemplateEdit();
    }

    @Override
    protected void onBackgroundClick() {
        super.onBackgroundClick();
    }

    @Override
    protected void onEditDone() {
        super.onEditDone();
    }

    @Override
    protected void onTemplateClick() {
        super.onTemplateClick();
    }

    @Override
    protected void onStickerClick() {
        super.onStickerClick();
    }

    @NonNull
    @Override
    protected Class getMaterialLibraryClass() {
        // The base editor opens this subclass when it needs the material library screen.
        return MaterialLibraryActivitySub.class;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the trigger_ad rate check failed in onCreate.
        if (interstitialLoader != null) {
            interstitialLoader.destroy();
        }
    }

    @Override
    protected boolean handleBackKey() {
        // Returning true tells the base that closing the loading overlay consumed the back press.
        // Otherwise the base decides.
        boolean result = true;
        if (triggerLoadView != null && triggerLoadView.getVisibility() == View.VISIBLE) {
            triggerLoadView.dismiss();
            return result;
        }

        return super.handleBackKey();
    }

    public void showLoadingDialog() {
        // A new dialog is built on each call and replaces the field. Making it cancelable lets the
        // user close it with back.
        loadingDialog = LoadingDialogFactory.create(this, "Loading...");
        loadingDialog.setCancelable(true);

        loadingDialog.show();

    }

    public void dismissLoadingDialog() {
        // Assumes showLoadingDialog ran first; before that, loadingDialog is null.
        loadingDialog.dismiss();
    }
}
