/*
 * Shows a saved image after editing and offers ways to share it or move on to other editing tasks.
 * onCreate takes the image path from the saved state when the process is restored, or otherwise
 * from the "share_uri" extra, and closes with a toast if the path is empty. It then loads a
 * reduced bitmap into the small preview, wires the clicks, sizes the layout from the screen width,
 * counts visits for a rate prompt and may load a native ad. Tapping the small preview grows a
 * large copy toward the screen centre with a scale animation; the scale and pivot are computed
 * once and then cached. The mask or the back key shrinks it again, and the toolbar buttons pass a
 * task name to the presenter and close the page.
 */
package com.daldania.beautyselfie.tool.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.daldania.beautyselfie.tool.R;
import com.daldania.beautyselfie.tool.rate.RateDialog;
import com.daldania.beautyselfie.tool.ad.batmobi.AdConfig;
import com.daldania.beautyselfie.tool.ad.batmobi.AnalyticsLogger;
import com.daldania.beautyselfie.tool.ad.strategy.BatmobiNativeView;
import com.daldania.beautyselfie.tool.hometask.HomeActivity;
import com.daldania.beautyselfie.tool.hometask.mvp.HomeTaskContract;
import com.daldania.beautyselfie.tool.hometask.mvp.HomeTaskPresenter;
import com.daldania.beautyselfie.tool.mvpbase.BaseActivity;
import com.daldania.beautyselfie.tool.mvpbase.BasePresenter;
import com.daldania.beautyselfie.tool.widget.ShareDialog;
import com.daldania.beautyselfie.tool.widget.share.ShareToView;
import com.umeng.analytics.MobclickAgent;

import org.photoart.lib.bitmap.ImageUtils;
import org.photoart.lib.image.ImageProcessor;
import org.photoart.lib.share.ShareIntentUtils;
import org.photoart.lib.util.PrefsUtils;
import org.photoart.lib.util.ScreenUtils;
import org.photoart.libnativemanager.NativeAdLayout;
import org.photoart.libnativemanager.NativeAdLoadListener;

/**
 * 分享页面
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener, HomeTaskContract.HomeTaskView {

    /**
     * Path of the saved image. onSaveInstanceState writes it out so that onCreate can read it back
     * after the process is reclaimed.
     */
    private String shareUri = null;
    /**
     * Bitmap decoded from shareUri with 900 and 900 as target sizes. The small preview shows it,
     * and the large preview reuses it and takes its height from the bitmap's aspect ratio.
     */
    private Bitmap shareBitmap;
    private ShareDialog shareDialog;
    private View backView, homeView, maskView;
    private ImageView bigPreview;
    /**
     * Scale factor for the large-preview animation. computePreviewMatrix sets it together with
     * previewOrigin.
     */
    private float previewScale;
    /**
     * Pivot of the preview animation in the view's own pixels. While it is null, neither the pivot
     * nor the scale has been computed yet.
     */
    private float[] previewOrigin;
    private FrameLayout adContainer;
    private ViewGroup middleContainer;
    private ImageProcessor bitmapLoader;

    @Override
    protected BasePresenter createPresenter() {
        // The toolbar listener casts this presenter to HomeTaskContract.Presenter, so whatever is
        // returned must implement that interface.
        return newPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsLogger.getInstance(this).logEventWithValue(AnalyticsLogger.pageName, AnalyticsLogger.pageName, "分享页");
        setContentView(R.layout.pc_activity_share_pro);
        if (savedInstanceState != null) {
            /**恢复时会执行，此场景为进程被回收时恢复**/
            shareUri = savedInstanceState.getString("save_uri");
        } else {
            shareUri = getIntent().getStringExtra("share_uri");
        }
        // With no path there is nothing to show or share, so the page closes before any view is
        // wired. The return leaves later fields such as shareDialog null, and onDestroy checks for
        // that.
        if (TextUtils.isEmpty(shareUri)) {
            Toast.makeText(this, R.string.photoSaveFail, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The dialog must exist before setupViews runs, because setupShareDialog attaches the
        // share view to it.
        shareDialog = new ShareDialog(this);
        setupViews(shareUri);
        // If the image processor fails to initialise, the error is only printed and the rest of
        // the page still sets up.
        try {

            bitmapLoader = new ImageProcessor(ShareActivity.this);
            bitmapLoader.init();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // These containers are looked up before loadNativeAd can run, because its callbacks toggle
        // their visibility.
        adContainer = (FrameLayout) findViewById(R.id.rl_contentad);
        middleContainer=(ViewGroup)findViewById(R.id.share_middle_container);
        initRate();

        if (AdConfig.getInstance().shouldShowAdAtRate(this, "share_native")) {
            loadNativeAd();
        }
    }



    /**
     * Keeps a visit counter as a string in preferences to decide when to show the rate dialog. A
     * missing value is stored as "0". A value of 0 becomes 1 on the next visit. Any positive value
     * other than 100 resets the counter to 0 and posts the dialog one second later. Starting from
     * nothing, the sequence is: absent→0, then 0→1, then 1→dialog and back to 0. A stored 100
     * stops the cycle.
     */
    private void initRate() {
        String show = PrefsUtils.getValue(this, "collage_maker_plus_share", "collage_maker_plus_share_into_num");
        if (show != null) {
            // Integer.parseInt throws NumberFormatException if the stored string is not a number.
            int num = Integer.parseInt(show);
            Log.d("ShareActivity", "initRate: " + num);
            if (num != 100) {
                if (num > 0) {
                    PrefsUtils.setValue(this, "collage_maker_plus_share", "collage_maker_plus_share_into_num", "0");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The delayed task checks isFinishing, so no dialog appears on a page
                            // that closed during the one-second wait.
                            if (!isFinishing()) {
                                new RateDialog().showRateDialog(ShareActivity.this);
                            }
                        }
                    }, 1000);
                } else {
                    num++;
                    PrefsUtils.setValue(this, "collage_maker_plus_share", "collage_maker_plus_share_into_num", num + "");
                }
            }
        } else {
            PrefsUtils.setValue(this, "collage_maker_plus_share", "collage_maker_plus_share_into_num", "0");
        }
    }

    private void setupViews(String shareUri) {
        shareBitmap = ImageUtils.loadBitmap(shareUri, 900, 900);
        backView = findViewById(R.id.share_back);
        homeView = findViewById(R.id.share_home);
        bigPreview = (ImageView) findViewById(R.id.iv_share_big_bmp_preview);
        // The mask covers the page while the large preview is showing, and a tap on it hides the
        // preview.
        maskView = findViewById(R.id.touch_event_mask_view);
        maskView.setOnClickListener(this);
        ImageView bmpPreview = (ImageView) findViewById(R.id.img_small_preview);
        bmpPreview.setImageBitmap(shareBitmap);
        bmpPreview.setOnClickListener(this);
        backView.setOnClickListener(this);
        homeView.setOnClickListener(this);
        findViewById(R.id.share_to_view_icon).setOnClickListener(this);
        setupShareDialog(shareUri);
        findViewById(R.id.collage).setOnClickListener(toolbarClickListener);
        findViewById(R.id.single).setOnClickListener(toolbarClickListener);
        findViewById(R.id.pip).setOnClickListener(toolbarClickListener);
        findViewById(R.id.template).setOnClickListener(toolbarClickListener);
        findViewById(R.id.scrapbook).setOnClickListener(toolbarClickListener);
        adjustLayoutHeights();
    }

    private void setupShareDialog(String shareUri) {
        ShareToView shareToView = new ShareToView(this);
        shareToView.setActivity(this);
        shareToView.setShareBitmap(shareUri);
        shareDialog.setShareView(shareToView);
    }

    /**
     * Sizes two containers from the screen width: the background gets a 3:4 portrait height and
     * the small-preview container a 4:3 landscape height. On a screen 1080 pixels wide, these come
     * to 1440 and 810 pixels.
     */
    private void adjustLayoutHeights() {
        //调整背景、Preview-Container的尺寸
        int size = ScreenUtils.getScreenWidth(this);
        View shareBackground = findViewById(R.id.share_activity_bg);
        ViewGroup.LayoutParams params = shareBackground.getLayoutParams();
        params.height = size * 4 / 3;
        shareBackground.setLayoutParams(params);
        View shareIconBgContainer = findViewById(R.id.small_preview_container);
        ViewGroup.LayoutParams params2 = shareIconBgContainer.getLayoutParams();
        params2.height = size * 3 / 4;
        shareIconBgContainer.setLayoutParams(params2);
    }

    @Override
    public void onClick(View v) {
        // One listener serves the back, home, share, preview and mask views. Any other id falls
        // through with no action.
        switch (v.getId()) {
            case R.id.share_back:
                exitPage(true);
                break;
            case R.id.share_home:
                exitPage(false);
                break;
            case R.id.share_to_view_icon:
                if (shareDialog != null) {
                    shareDialog.show();
                }
                break;
            case R.id.img_small_preview:
                showPreview();
                break;
            case R.id.touch_event_mask_view:
                hidePreview();
                break;
        }
    }

    /**
     * When back2Last is true, the method only closes this page and returns to the screen below it.
     * When it is false, it starts HomeActivity in a fresh task that clears the back stack, and
     * then closes this page too.
     */
    private void exitPage(boolean back2Last) {
        if (!back2Last) {
            Intent startHomePage = new Intent(this, HomeActivity.class);
            startHomePage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(startHomePage);
            finish();
        } else {
            finish();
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
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the path under the same key that onCreate reads when savedInstanceState is
        // non-null.
        outState.putString("save_uri", shareUri);
        super.onSaveInstanceState(outState);
    }

    /**
     * Reads bigPreview's width and position on screen, so it needs a laid-out view. It first
     * matches the view's height to the bitmap's aspect ratio. It then picks the largest scale that
     * keeps the scaled view within 70% of the screen width and within the screen height, and
     * centres the scaled rectangle on the screen.
     */
    private void computePreviewMatrix() {
        //计算Preview的显示范围及变换矩阵
        int previewHeight = (int) (bigPreview.getWidth() * (shareBitmap.getHeight() * 1.0f / shareBitmap.getWidth()));
        ViewGroup.LayoutParams lp = bigPreview.getLayoutParams();
        lp.height = previewHeight;
        bigPreview.setLayoutParams(lp);
        bigPreview.setImageBitmap(shareBitmap);
        float maxWidth = ScreenUtils.getScreenWidth(this) * 0.7f;
        float screenWidth = ScreenUtils.getScreenWidth(this);
        float screenHeight = ScreenUtils.getScreenHeight(this);
        float previewWidth = bigPreview.getWidth();
        // Worked example: a 1080x1920 screen, a view 600 wide and a 900x1200 bitmap give a height
        // of 800. The scale is then min(756/600, 1920/800) = min(1.26, 2.4) = 1.26.
        previewScale = Math.min(maxWidth / previewWidth, screenHeight / previewHeight);
        // Continuing the example: the scaled width is 756, so targetLeft = round((1080-756)/2) =
        // 162. The scaled height is 1008, so targetTop = round((1920-1008)/2) = 456.
        float targetLeft = Math.round((screenWidth - previewScale * previewWidth) * 0.5f);
        float targetTop = Math.round((screenHeight - previewScale * previewHeight) * 0.5f);
        int[] location = new int[2];
        bigPreview.getLocationOnScreen(location);
        //计算indicator在目标矩形内的偏移量
        float indicatorLeft = (targetLeft - location[0]);
        float indicatorTop = targetTop - location[1];
        // After scaling, the view's top-left corner (0,0) must land at this offset, and the pivot
        // is solved from that pair of points.
        previewOrigin = computeOrigin(new float[]{0f, 0f}, new float[]{indicatorLeft, indicatorTop}, previewScale);
    }

    /**
     * 展示Preview
     */
    private void showPreview() {
        maskView.setVisibility(View.VISIBLE);
        bigPreview.setVisibility(View.VISIBLE);
        // The pivot is computed lazily on the first tap and then cached, so later shows and hides
        // reuse the same scale and pivot.
        if (previewOrigin == null) {
            computePreviewMatrix();
        }
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, previewScale, 1.0f,
                previewScale, previewOrigin[0], previewOrigin[1]);
        scaleAnimation.setDuration(300);
        // setFillAfter keeps the view at the enlarged size after the 300 ms animation instead of
        // snapping back.
        scaleAnimation.setFillAfter(true);
        bigPreview.setAnimation(scaleAnimation);
        scaleAnimation.start();
    }

    /**
     * 回收Preview
     */
    private void hidePreview() {
        // Plays the reverse animation, from previewScale back to 1 about the same pivot. It has no
        // fill-after, so the view ends at its normal size.
        maskView.setVisibility(View.GONE);
        bigPreview.setVisibility(View.INVISIBLE);
        if (previewOrigin == null) {
            computePreviewMatrix();
        }
        ScaleAnimation scaleAnimation = new ScaleAnimation(previewScale, 1.0f, previewScale,
                1.0f, previewOrigin[0], previewOrigin[1]);
        scaleAnimation.setDuration(300);
        bigPreview.setAnimation(scaleAnimation);
        scaleAnimation.start();
    }

    /**
     * 根据缩放前后的位置求解缩放的中心
     */
    private float[] computeOrigin(float[] src, float[] target, float scale) {
        float[] result = new float[2];
        if (scale != 1f) {
            result[0] = (target[0] - src[0] * scale) / (1 - scale);
            result[1] = (target[1] - src[1] * scale) / (1 - scale);
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandeled = true;
        // Back first closes the large preview if it is open, and only a second press leaves the
        // page. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bigPreview.getVisibility() == View.VISIBLE) {
                hidePreview();
            } else {
                exitPage(true);
            }
        } else {
            isHandeled = super.onKeyDown(keyCode, event);
        }
        return isHandeled;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shareDialog is null when onCreate returned early, so this check also covers that path. A
        // dialog that is still showing is dismissed before the activity goes away.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
            shareDialog = null;
        }
    }

    // ---------------------Interaction---------------------
    private View.OnClickListener toolbarClickListener = new View.OnClickListener() {
        // The listener is created as a field initialiser, so it already exists when setupViews
        // attaches it during onCreate.
        @Override
        public void onClick(View v) {
            // Task buttons ask the presenter to open a task by name and then close this page. The
            // pip button instead shares a text message through ShareIntentUtils and keeps the page
            // open.
            switch (v.getId()) {
                case R.id.collage:
                    ((HomeTaskContract.Presenter) presenter).openTask("collage");
                    finish();
                    break;
                case R.id.single:
                    ((HomeTaskContract.Presenter) presenter).openTask("single");
                    finish();
                    break;
                case R.id.pip:
                    ShareIntentUtils.shareText(ShareActivity.this, null,
                            getString(R.string.app_name),
                            "get it from Google play： https://play.google.com/store/apps/details?id=com.daldania.beautyselfie.tool");
                    break;
                case R.id.scrapbook:
                    ((HomeTaskContract.Presenter) presenter).openTask("scrapbook");
                    finish();
                    break;
                case R.id.template:
                    ((HomeTaskContract.Presenter) presenter).openTask("template");
                    finish();
                    break;
            }
        }
    };

    /**
     * Protected so that a subclass can supply another presenter. Whatever it returns must still
     * implement HomeTaskContract.Presenter.
     */
    protected HomeTaskContract.Presenter newPresenter() {
        return new HomeTaskPresenter();
    }

    @Override
    public Context getContext() {
        // Supplies this activity as the context that HomeTaskContract.HomeTaskView requires.
        return this;
    }
    /**
     * Builds a native ad view for the share placement. On success the ad replaces the middle
     * container; on failure the ad container is hidden and the middle content stays. An exception
     * while the load is starting is only printed.
     */
    private void loadNativeAd() {
        // Clears any earlier ad view so that a reload does not stack ad views.
        adContainer.removeAllViews();
        final BatmobiNativeView nativeView = new BatmobiNativeView(ShareActivity.this, "YOUR_SHARE_NATIVE_AD_PLACEMENT_ID", NativeAdLayout.Style.HOMETOP);
        try {
            nativeView.loadAd();
            nativeView.setNativeAdLoadSuccessListener(new NativeAdLoadListener() {
                @Override
                public void onLoadSuccess() {
                    middleContainer.setVisibility(View.GONE);
                    adContainer.setVisibility(View.VISIBLE);
                    adContainer.addView(nativeView);
                }

                @Override
                public void onLoadFail() {
                    adContainer.setVisibility(View.GONE);
                    Log.i("Error", "Error");
                }

                @Override
                public void onAdStyle(String adStyle) {

                }
            });

        }catch(Exception e){
            e.printStackTrace();
        }
    }

}
