/*
 * Checks where ads appear: the gift button on the home and single editor screens, the banner on
 * both photo pickers, and the native ad on the share screen. Each test first sets the relevant
 * rates through AdConfig, 100 to always show and 0 to never request, then builds the screen and
 * drains the main looper so ad loads and dialogs settle before assertions.
 */
package com.daldania.beautyselfie.tool.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static com.daldania.beautyselfie.tool.TestViews.findText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daldania.beautyselfie.tool.PhotoPickerCollageTest;
import com.daldania.beautyselfie.tool.R;
import com.daldania.beautyselfie.tool.activity.EditorMaterialsTest;
import com.daldania.beautyselfie.tool.activity.ShareActivity;
import com.daldania.beautyselfie.tool.activity.SingleActivity;
import com.daldania.beautyselfie.tool.activity.SinglePhotoSelectorActivity;
import com.daldania.beautyselfie.tool.activity.common.MyPhotoSelectActivity;
import com.daldania.beautyselfie.tool.ad.batmobi.AdConfig;
import com.daldania.beautyselfie.tool.ad.strategy.BatmobiNativeView;
import com.daldania.beautyselfie.tool.hometask.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The ad flow on the screens: gift buttons, picker banners, the share screen's native ad. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AdFlowTest {

    /** Sets an ad's rate once the app's own remote-config answer has landed. */
    private static void rate(String key, int percent) {
        idle();
        AdConfig.getInstance().setAdConfig(RuntimeEnvironment.getApplication(), key, String.valueOf(percent));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void giftTapShowsAnAdAndClosesTheLoadingDialog() {
        // trigger_ad at 100 makes the gift tap show an ad; button_giftbox_ad at 0 is the rate
        // under which the later gv_image tap requests nothing.
        rate("trigger_ad", 100);
        rate("button_giftbox_ad", 0);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();

        home.findViewById(R.id.image_gift_anim).performClick();
        // The loading dialog shows right after the tap, before the looper runs; one idle then
        // delivers the ad and dismisses the loading dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        idle();
        assertFalse(loading.isShowing());
        Dialog ad = ShadowDialog.getLatestDialog();
        assertNotSame(loading, ad);
        assertTrue(ad.isShowing());
        assertNotNull(findText(ad.getWindow().getDecorView(), "Ad · Batmobi"));
        findText(ad.getWindow().getDecorView(), "Close").performClick();
        assertFalse(ad.isShowing());

        // at rate 0 no ad is requested, so no loading dialog opens
        home.findViewById(R.id.gv_image).performClick();
        idle();
        // The latest dialog is still the closed ad, so the tap opened no new dialog.
        assertSame(ad, ShadowDialog.getLatestDialog());
        assertFalse(ad.isShowing());
    }

    @Test
    public void editorGiftShowsAFreshAdOnEachTap() throws Exception {
        rate("trigger_ad", 100);
        SingleActivity editor = Robolectric.buildActivity(SingleActivity.class,
                EditorMaterialsTest.photoIntent()).setup().get();
        idle();
        // Each of two taps must leave a showing dialog with a Close button, so closing the first
        // ad must not stop the second.
        for (int tap = 0; tap < 2; tap++) {
            editor.findViewById(R.id.image_gift_anim).performClick();
            idle();
            Dialog ad = ShadowDialog.getLatestDialog();
            assertTrue("tap " + tap, ad.isShowing() && findText(ad.getWindow().getDecorView(), "Close") != null);
            findText(ad.getWindow().getDecorView(), "Close").performClick();
            idle();
        }
    }

    @Test
    public void pickersShowTheGalleryBanner() throws Exception {
        // Reuses another test's gallery setup before the pickers are built.
        new PhotoPickerCollageTest().registerGallery();
        rate("gallery_banner", 100);
        Activity[] pickers = {
                Robolectric.buildActivity(MyPhotoSelectActivity.class).setup().get(),
                Robolectric.buildActivity(SinglePhotoSelectorActivity.class,
                        new Intent().putExtra("function", 1)).setup().get()};
        idle();
        for (Activity picker : pickers) {
            // Both pickers use the same container id; at rate 100 it must be VISIBLE and hold
            // exactly one banner view.
            FrameLayout container = (FrameLayout) picker.findViewById(R.id.ly_banner_ad_container);
            assertEquals(View.VISIBLE, container.getVisibility());
            assertEquals(1, container.getChildCount());
            // the first source of "14695_17216" is the Facebook banner
            assertTrue(container.getChildAt(0) instanceof com.facebook.ads.AdView);
        }

        // A picker built after the rate drops to 0 leaves its container empty.
        rate("gallery_banner", 0);
        MyPhotoSelectActivity noAd = Robolectric.buildActivity(MyPhotoSelectActivity.class).setup().get();
        idle();
        assertEquals(0, ((ViewGroup) noAd.findViewById(R.id.ly_banner_ad_container)).getChildCount());
    }

    @Test
    public void shareScreenShowsTheNativeAd() {
        rate("share_native", 100);
        // Only the ad area is checked, so the share path need not name a real file.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
                new Intent().putExtra("share_uri", "/no/such/file.png")).setup().get();
        idle();
        ViewGroup content = (ViewGroup) share.findViewById(R.id.rl_contentad);
        assertEquals(View.VISIBLE, content.getVisibility());
        // At rate 100 the native ad fills rl_contentad and share_middle_container is hidden.
        assertEquals(View.GONE, share.findViewById(R.id.share_middle_container).getVisibility());
        View nativeAd = content.getChildAt(0);
        assertTrue(nativeAd instanceof BatmobiNativeView);
        assertNotNull(findText(nativeAd, "Batmobi ad 1"));
        assertNotNull(findText(nativeAd, "Install"));
    }
}
