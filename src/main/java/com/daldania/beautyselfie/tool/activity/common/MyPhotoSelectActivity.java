/*
 * Multi-photo picker for the collage flows that adds a remove-all control, an optional banner ad
 * and routing of the finished selection. Remove-all clears the selection bar, the shared
 * SelectedPhotoManager and the page adapter together, so no view keeps a stale selection. When
 * photos are confirmed, the incoming intent is reused with its class switched to MainActivity for
 * the "collage" task or to FreeCollageActivity otherwise, and the URIs travel as strings. Umeng
 * tracking is paired in onResume and onPause, and onDestroy clears the image cache and destroys
 * the banner loader.
 */
package com.daldania.beautyselfie.tool.activity.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.batmobi.Ad;
import com.daldania.beautyselfie.tool.R;
import com.daldania.beautyselfie.tool.activity.MainActivity;
import com.daldania.beautyselfie.tool.activity.free.FreeCollageActivity;
import com.daldania.beautyselfie.tool.ad.batmobi.AdConfig;
import com.daldania.beautyselfie.tool.ad.batmobi.BatmobiBannerLoader;
import com.daldania.beautyselfie.tool.ad.batmobi.BatmobiBannerAdLoader;
import com.daldania.beautyselfie.tool.ad.batmobi.FacebookBannerLoader;
import com.daldania.beautyselfie.tool.widget.TriggerLoadView;
import com.google.android.gms.ads.AdView;
import com.sdk.banner.AdLoader;
import com.sdk.banner.AdSource;
import com.sdk.banner.BannerAdView;
import com.sdk.banner.BannerListener;
import com.sdk.banner.PlacementProvider;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.photoart.lib.cache.ImageCache;
import org.photoart.lib.sysphotoselector.BMCommonPhotoSelectorActivity;
import org.photoart.lib.sysphotoselector.SelectedPhotoManager;

/**
 * <br>功能简述:供free collage和make collage使用的选图页
 * <br>功能详细描述:实现点击删除所有图片按钮时, 所有选择的项都被清空了
 */
public class MyPhotoSelectActivity extends BMCommonPhotoSelectorActivity {

    private TriggerLoadView triggerLoadView;


    private final String logTag = "MyPhotoSelectActivity";
    private FrameLayout bannerContainer;
    /**
     * Null unless the gallery_banner rate check passed in onCreate.
     */
    private AdLoader bannerLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);

        View removeAllView = findViewById(R.id.ly_removeall);
        bannerContainer = (FrameLayout) findViewById(R.id.ly_banner_ad_container);

        removeAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three holders of the selection are cleared in one step: the strip of chosen
                // photos, the process-wide manager the pages read from, and the pager adapter,
                // which is told to redraw its items.
                selectedBar.clearAll();
                SelectedPhotoManager.getInstance().clear();
                pagerAdapter.notifyDataSetChanged();
                // The counter is reset by formatting the same string resource with 0 rather than
                // by reading back the now empty selection.
                String text = String.format(getResources()
                        .getString(R.string.photoselector_common_photo_selected_number), 0);
                selectedCountView.setText(text);
            }
        });
        // The banner is requested only when the gallery_banner rate check passes.
        if (AdConfig.getInstance().shouldShowAdAtRate(this, "gallery_banner")) {
            loadBannerAd();
        }

    }

    private void loadBannerAd() {
        bannerContainer.removeAllViews();
        bannerLoader = new AdLoader(this, "14695_17216");
        // Same banner setup as the single-photo selector, except the two Batmobi sources are
        // registered in the opposite order.
        bannerLoader.setCreatives(new String[]{Ad.AD_CREATIVE_SIZE_320X200})
                .addLoaders(new AdSource[]{new FacebookBannerLoader(this, bannerLoader), new BatmobiBannerAdLoader(this, bannerLoader),
                        new BatmobiBannerLoader(this, bannerLoader)})
                .setListener(new BannerListener() {
                    @Override
                    public void onShown(PlacementProvider placementProvider) {
                        Log.i(logTag, "onLoggingImpression: ");

                    }

                    @Override
                    public void onClicked(PlacementProvider placementProvider) {
                        Log.i(logTag, "onAdClicked: ");

                    }

                    @Override
                    public void onLoaded(PlacementProvider placementProvider) {
                        // Reads the ad back from the loader field. A null object ends the callback
                        // with nothing shown.
                        Object banner = bannerLoader.getAdObject();
                        if (banner == null) {
                            return;
                        }
                        Log.i(logTag, "广告类型为NATIVE:" + banner.toString());
                        // Only these three view types are attached and make the container visible.
                        // Any other object is dropped.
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
                        Log.i(logTag, "onError: " + s);
                    }
                });
        bannerLoader.loadAd();
    }


    @Override
    public void onPhotosSelected(List<Uri> _uriList) {
        // EXTRA_TASK selects the target: exactly "collage" goes to MainActivity, and any other
        // value, including null, goes to FreeCollageActivity.
        String vaule = getIntent().getStringExtra("EXTRA_TASK");
        ArrayList<String> strUris = new ArrayList<String>();
        // This is the intent that started the picker, so every extra it carried, EXTRA_TASK
        // included, is forwarded to the next screen.
        Intent intent = getIntent();
        if ("collage".equals(vaule))
            intent.setClass(this, MainActivity.class);
        else {
            intent.putExtra("from", getIntent().getStringExtra("from"));
            intent.setClass(this, FreeCollageActivity.class);
        }

        for (int i = 0; i < _uriList.size(); i++) {
            // Each Uri is stored in its string form because the extra is an ArrayList of String,
            // so the receiver has to parse them back.
            strUris.add(_uriList.get(i).toString());
        }
        // An empty selection starts nothing and leaves the picker open.
        if (strUris.size() == 0) {
            return;
        }
        intent.putStringArrayListExtra("uris", strUris);
        startActivity(intent);

    }

    @Override
    public void setupViews() {
        super.setupViews();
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

        // The shared image cache is emptied before the banner loader is destroyed and before the
        // base teardown runs.
        ImageCache.getInstance().clear();

        if (bannerLoader != null) {
            bannerLoader.destroy();
        }
        super.onDestroy();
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
