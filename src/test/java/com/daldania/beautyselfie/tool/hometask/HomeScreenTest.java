/*
 * Checks the home screen: the banner and hot data sources, version compatibility, the mapping from
 * item types to task names, and where each button, banner page and hot cell leads. Screen tests
 * build HomeActivity and drain the main looper, then read the next started intent to see which
 * screen a tap opened. Where a tap opens nothing, the test asserts a null next intent and checks a
 * dialog or toast instead.
 */
package com.daldania.beautyselfie.tool.hometask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.daldania.beautyselfie.tool.R;
import com.daldania.beautyselfie.tool.activity.HomeSettingActivity;
import com.daldania.beautyselfie.tool.activity.SinglePhotoSelectorActivity;
import com.daldania.beautyselfie.tool.activity.common.MyPhotoSelectActivity;
import com.daldania.beautyselfie.tool.activity.theme.ThemeActivity;
import com.daldania.beautyselfie.tool.hometask.banner.HomeBannerDataSource;
import com.daldania.beautyselfie.tool.hometask.hot.HomeHotDataSource;
import com.daldania.beautyselfie.tool.hometask.hot.HomeHotItem;
import com.daldania.beautyselfie.tool.material.ui.MagMaterialLib;
import com.daldania.beautyselfie.tool.widget.HotMaterial;
import com.galmetra.libfreecollage.activity.FreeCollageState;
import com.galmetra.libstickercollage.stickervertical.resource.StickerResource;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen: its data, its buttons, banner and hot taps, and back-to-exit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HomeScreenTest {

    /**
     * Draining the looper after setup lets posted work run before a test inspects views.
     */
    private HomeActivity start() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Each call removes the intent it returns, so calls see starts in order and null means nothing
     * more was started.
     */
    private static Intent next(HomeActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void dataSourceSortsByOrderAndChecksCompatibility() {
        List<HomeTaskItem> banners = HomeBannerDataSource.HomeTaskRepository.getInstance().getTasks();
        // Three banners must come back in non-decreasing order value.
        assertEquals(3, banners.size());
        for (int i = 1; i < banners.size(); i++) {
            assertTrue(banners.get(i - 1).getOrder() <= banners.get(i).getOrder());
        }
        List<HomeHotItem> hot = HomeHotDataSource.HomeTaskDataSource.getInstance().getHotItems();
        // The third item of the third hot row reports itself incompatible, the same item whose tap
        // later shows the update dialog.
        HomeTaskItem needsNewer = hot.get(2).getItems().get(2);
        assertEquals("EXTRA_MAG", needsNewer.getType());
        assertFalse(needsNewer.isCompatible());
        assertTrue(hot.get(2).getItems().get(0).isCompatible());
        HomeTaskItem builtInSticker = banners.get(0);
        assertTrue(builtInSticker.getData() instanceof StickerResource);
        assertTrue(builtInSticker.isUnlocked());
    }

    @Test
    public void versionsCompareByTheirParts() {
        Context app = RuntimeEnvironment.getApplication();
        HomeTaskItem item = new HomeTaskItem();
        // the app is 1.0
        item.checkCompatible(app, "0.9.5", "1.0.1");
        assertTrue(item.isCompatible());
        item.checkCompatible(app, "1.0.1", "");
        assertFalse(item.isCompatible());
        // Raising the app to 1.10 checks that parts compare as numbers: 10 is above 9, whereas
        // comparing the strings would put 1.10 before 1.9.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.10";
        item.checkCompatible(app, "1.9", "");
        assertTrue(item.isCompatible());
    }

    @Test
    public void mapExtraToType() {
        // Sticker and effect both map to single; an unknown extra gives null.
        assertEquals("single", HomeTaskPresenterImpl.mapExtraToType("EXTRA_STICKER"));
        assertEquals("single", HomeTaskPresenterImpl.mapExtraToType("EXTRA_EFFECT"));
        assertEquals("template", HomeTaskPresenterImpl.mapExtraToType("EXTRA_MAG"));
        assertEquals("pip", HomeTaskPresenterImpl.mapExtraToType("EXTRA_PIP"));
        assertEquals("scrapbook", HomeTaskPresenterImpl.mapExtraToType("EXTRA_SCRAPBOOK"));
        assertNull(HomeTaskPresenterImpl.mapExtraToType("other"));
    }

    @Test
    public void buttonsOpenTheirScreens() {
        HomeActivity activity = start();
        // ids and screens are parallel; collage and scrapbook both open the same multi-photo
        // picker.
        int[] ids = {R.id.collage, R.id.single, R.id.template, R.id.scrapbook, R.id.home_setting};
        Class<?>[] screens = {MyPhotoSelectActivity.class, SinglePhotoSelectorActivity.class,
                MagMaterialLib.class, MyPhotoSelectActivity.class, HomeSettingActivity.class};
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), next(activity).getComponent().getClassName());
        }
        // The pip button starts a chooser intent instead of a named screen.
        activity.findViewById(R.id.pip).performClick();
        assertEquals(Intent.ACTION_CHOOSER, next(activity).getAction());
    }

    @Test
    public void bannerTapOpensThatItem() {
        HomeActivity activity = start();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_banner);
        assertNotNull(pager);
        // Five pages for three banners leaves one extra page at each end, so the inner pages are 1
        // to 3.
        assertEquals(5, pager.getAdapter().getCount());
        // the start jumps to the last inner page, and its pages are laid out
        assertEquals(3, pager.getCurrentItem());
        for (int i = 0; i < pager.getChildCount(); i++) {
            assertEquals(pager.getWidth(), pager.getChildAt(i).getWidth());
        }
        // pages beyond the offscreen limit leave the pager as it moves
        for (int page : new int[]{3, 1, 3}) {
            pager.setCurrentItem(page, false);
            // Three children at pages 3 and 1 means the pager keeps only the current page and one
            // neighbour on each side.
            assertEquals(3, pager.getChildCount());
        }
        // banner 0 is the built-in sticker pack: the single editor's picker with that sticker
        activity.onItemClick(null, pager, 0, 0);
        Intent intent = next(activity);
        assertEquals(SinglePhotoSelectorActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getSerializableExtra("sticker_home") instanceof StickerResource);
        assertEquals("single", intent.getStringExtra("EXTRA_TASK"));
        // banner 1 is the built-in template: the template editor
        activity.onItemClick(null, pager, 1, 0);
        intent = next(activity);
        assertEquals(ThemeActivity.class.getName(), intent.getComponent().getClassName());
        assertNotNull(intent.getSerializableExtra("magres"));
    }

    @Test
    public void hotTapsOpenItemsAndMore() {
        HomeActivity activity = start();
        LinearLayout hot = (LinearLayout) activity.findViewById(R.id.hot_container);
        assertEquals(6, hot.getChildCount());
        // The row's second child is its cell list; the second pip cell passes function 5 and
        // pip_index 1.
        HotMaterial pipRow = (HotMaterial) hot.getChildAt(3);
        RecyclerView cells = (RecyclerView) pipRow.getChildAt(1);
        cells.getChildAt(1).performClick();
        Intent intent = next(activity);
        assertEquals(5, intent.getIntExtra("function", 0));
        assertEquals(1, intent.getIntExtra("pip_index", -1));

        HotMaterial scrapbookRow = (HotMaterial) hot.getChildAt(4);
        ((RecyclerView) scrapbookRow.getChildAt(1)).getChildAt(2).performClick();
        // The third scrapbook cell stores index 2 in a static, starts the picker with from set to
        // home, and starts nothing else.
        assertEquals(2, FreeCollageState.selectedIndex);
        Intent picker = next(activity);
        assertEquals(MyPhotoSelectActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("home", picker.getStringExtra("from"));
        assertNull(next(activity));

        HotMaterial templateRow = (HotMaterial) hot.getChildAt(2);
        ((RecyclerView) templateRow.getChildAt(1)).getChildAt(2).performClick();
        // this template needs a newer app: the update dialog shows instead
        assertNull(next(activity));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        HotMaterial stickerRow = (HotMaterial) hot.getChildAt(0);
        // the online pack is not listed (no server here): its data is missing
        ((RecyclerView) stickerRow.getChildAt(1)).getChildAt(1).performClick();
        assertEquals("Data Error", ShadowToast.getTextOfLatestToast());
        // The more button is the second child of the row's header; it opens the template library.
        View more = ((LinearLayout) templateRow.getChildAt(0)).getChildAt(1);
        more.performClick();
        assertEquals(MagMaterialLib.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void hotRowsFollowMaterialChangesAfterTheScreenComesBack() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The update is sent only after pause, stop, restart and resume, so the rows must still
        // follow changes once the screen comes back.
        controller.pause().stop().restart().start().resume();
        LinearLayout hot = (LinearLayout) controller.get().findViewById(R.id.hot_container);
        View firstRow = hot.getChildAt(0);
        // what the sticker and effect lists tell their observers when they change
        HomeHotDataSource.HotHolder.getInstance().update(null, null);
        shadowOf(Looper.getMainLooper()).idle();
        // A different view at row 0 shows the rows were rebuilt, not kept.
        assertNotSame(firstRow, hot.getChildAt(0));
    }

    @Test
    public void backTwiceExits() {
        HomeActivity activity = start();
        // The first back press leaves the screen open; only the second finishes it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNotNull(RuntimeEnvironment.getApplication());
    }
}
