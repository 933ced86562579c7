/*
 * Single-photo picker built on the square photo selector. It logs a page view, optionally loads a
 * banner ad, and routes the first picked photo according to the "function" extra. The picked URI
 * either opens the single-photo editor, goes back to the caller as a result, or opens the
 * picture-in-picture editor, and the selector then finishes. A one-shot flag makes sure only the
 * first selection is acted on. Umeng session tracking is paired in onResume and onPause, and
 * onDestroy tears down the banner loader and empties the shared image cache.
 */
package com.daldania.beautyselfie.tool.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.batmobi.Ad;
import com.daldania.beautyselfie.tool.R;
import com.daldania.beautyselfie.tool.activity.pip.PIPMainActivity;
import com.daldania.beautyselfie.tool.ad.batmobi.AdConfig;
import com.daldania.beautyselfie.tool.ad.batmobi.AnalyticsLogger;
import com.daldania.beautyselfie.tool.ad.batmobi.BatmobiBannerAdLoader;
import com.daldania.beautyselfie.tool.ad.batmobi.BatmobiBannerLoader;
import com.daldania.beautyselfie.tool.ad.batmobi.FacebookBannerLoader;
import com.daldania.beautyselfie.tool.widget.TriggerLoadView;
import com.google.android.gms.ads.AdView;
import com.sdk.banner.AdLoader;
import com.sdk.banner.BannerAdView;
import com.sdk.banner.AdSource;
import com.sdk.banner.BannerListener;
import com.sdk.banner.PlacementProvider;
import com.umeng.analytics.MobclickAgent;
import com.winflag.snappic.activity.SquarePhotoSelectorActivity;

import org.photoart.lib.cache.ImageCache;
import org.photoart.lib.sysphotoselector.BMPagerSlidingTabStrip;

public class SinglePhotoSelectorActivity extends SquarePhotoSelectorActivity {

    private TriggerLoadView triggerLoadView;
    /**
     * Set on the first onPhotoSelected call and never cleared, so later selections are ignored for
     * as long as this activity lives.
     */
    private boolean uriHandled = false;
    private FrameLayout bannerContainer;
    /**
     * Null unless the gallery_banner rate check in onCreate passed, which is why onDestroy checks
     * it first.
     */
    private AdLoader bannerLoader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsLogger.getInstance(this).logEventWithValue(AnalyticsLogger.pageName, AnalyticsLogger.pageName, "单张选图");
        // functionType is an inherited field. When the caller passes no "function" extra it
        // defaults to 1, the editor path in onPhotoSelected.
        functionType = getIntent().getIntExtra("function", 1);
        ((BMPagerSlidingTabStrip) findViewById(R.id.tabs)).setTextColor(Color.BLACK);


        bannerContainer = (FrameLayout) findViewById(R.id.ly_banner_ad_container);

        // The banner is requested only when AdConfig's rate check for the gallery_banner key
        // passes. Otherwise the container is left untouched.
        if (AdConfig.getInstance().shouldShowAdAtRate(this, "gallery_banner")) {
            loadBannerAd();
        }

    }


    /**
     * Builds one AdLoader for the placement, asks for the 320x200 creative, registers three ad
     * sources and a listener, then starts loading. The listener attaches whatever view the loader
     * ends up holding.
     */
    private void loadBannerAd() {
        // Clears any view left in the container before a new banner can be added.
        bannerContainer.removeAllViews();
        bannerLoader = new AdLoader(this, "14695_17216");
        bannerLoader.setCreatives(new String[]{Ad.AD_CREATIVE_SIZE_320X200})
                .addLoaders(new AdSource[]{new FacebookBannerLoader(this, bannerLoader), new BatmobiBannerLoader(this, bannerLoader),
                        new BatmobiBannerAdLoader(this, bannerLoader)})
                .setListener(new BannerListener() {
                    @Override
                    public void onShown(PlacementProvider placementProvider) {
                        Log.i("SingleActivity", "onLoggingImpression: ");

                    }

                    @Override
                    public void onClicked(PlacementProvider placementProvider) {
                        Log.i("SingleActivity", "onAdClicked: ");

                    }

                    @Override
                    public void onLoaded(PlacementProvider placementProvider) {
                        // The listener reads the loaded ad back from the loader field rather than
                        // from the callback argument.
                        Object banner = bannerLoader.getAdObject();
                        if (banner == null) {
                            return;
                        }
                        Log.i("SingleActivity", "广告类型为NATIVE:" + banner.toString());
                        // Only a Google AdView, a Facebook AdView or a BannerAdView is attached.
                        // Any other object is logged and dropped, and the container stays as it
                        // was.
                        if (banner instanceof AdView) {
                            bannerContainer.setVisibility(View.VISIBLE);
                            bannerContainer.addView((AdView) banner);
                        } else if (banner instanceof com.facebook.ads.AdView) {
                            bannerContainer.setVisibility(View.VISIBLE);
                            bannerContainer.addView((com.facebook.ads.AdView) banner);
                        } else if (banner instanceof BannerAdView) {
                            bannerContainer.setVisibility(View.VISIBLE);
                            bannerContainer.addView((BannerAdView) banner);
                        }
                    }

                    @Override
                    public void onError(PlacementProvider placementProvider, String s) {
                        Log.i("SingleActivity", "onError: " + s);
                    }
                });
        bannerLoader.loadAd();
    }

    @Override
    protected void onPhotoSelected(Uri uri) {

        // The flag is set before the null check, so a null first URI or an unhandled function
        // value still blocks every later selection.
        if (!uriHandled) {
            uriHandled = true;
            if (null != uri) {
                if (functionType == 1) {
                    // Function 1 opens the editor with the URI and forwards the two home-screen
                    // extras unchanged; each is null when the caller did not set it.
                    Intent target = new Intent(SinglePhotoSelectorActivity.this, SingleActivity.class);
                    target.putExtra("uri", uri);
                    target.putExtra("effect_home_select",getIntent().getSerializableExtra("effect_home_select"));
                    target.putExtra("sticker_home",getIntent().getSerializableExtra("sticker_home"));
                    startActivity(target);
                    finish();
                } else if (functionType == 2) {
                    Intent res = new Intent();
                    res.putExtra("uri", uri);
                    // Function 2 hands the URI back to the caller with result code 2 instead of
                    // starting a screen.
                    setResult(2, res);
                    finish();
                } else if (functionType == 5) {
                    Intent intent = new Intent(SinglePhotoSelectorActivity.this, PIPMainActivity.class);
                    intent.putExtra("uri", uri);
                    // Function 5 opens the picture-in-picture editor and passes pip_index on, or 0
                    // when it is absent.
                    intent.putExtra("pip_index", getIntent().getIntExtra("pip_index", 0));
                    startActivity(intent);
                    finish();
                }
            }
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result delivered back to this selector closes it.
        finish();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loader exists only if the banner was requested in onCreate.
        if (bannerLoader != null) {
            bannerLoader.destroy();
        }
        // Empties the shared ImageCache singleton when the picker goes away.
        ImageCache.getInstance().clear();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && triggerLoadView != null
                && triggerLoadView.getVisibility() == View.VISIBLE) {
            triggerLoadView.dismiss();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


}
