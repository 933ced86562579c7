/*
 * Drives the home task screen. start asks the banner and hot sources to load, and their showTasks
 * callback pushes the matching list into the view. Taps and task names go through launchTask,
 * which picks an activity from the task name and the item's state and starts it for a result with
 * request code 1. onActivityResult reopens the remembered item after an unlock or download flow,
 * or turns effect and sticker picks from those screens into a photo selection.
 */
package com.daldania.beautyselfie.tool.hometask;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baiwang.squaremaker.mag.resource.model.MagResource;
import com.daldania.beautyselfie.tool.activity.HomeSettingActivity;
import com.daldania.beautyselfie.tool.activity.MaterialLibraryActivitySub;
import com.daldania.beautyselfie.tool.activity.OLSEffectActivitySub;
import com.daldania.beautyselfie.tool.activity.SinglePhotoSelectorActivity;
import com.daldania.beautyselfie.tool.activity.StickerMaterialDetailSubActivity;
import com.daldania.beautyselfie.tool.activity.common.MyPhotoSelectActivity;
import com.daldania.beautyselfie.tool.activity.theme.ThemeActivity;
import com.daldania.beautyselfie.tool.activity.theme.download.DownloadActivity;
import com.daldania.beautyselfie.tool.analytics.event.AnalyticsLogger;
import com.daldania.beautyselfie.tool.hometask.banner.HomeBannerDataSource;
import com.daldania.beautyselfie.tool.hometask.hot.HomeHotDataSource;
import com.daldania.beautyselfie.tool.material.dialog.UpdateDialog;
import com.daldania.beautyselfie.tool.material.ui.MagMaterialLib;
import com.daldania.beautyselfie.tool.notifycoins.SMakerCoinsAct;
import com.galmetra.libfreecollage.Application.FreeCollageConfig;
import com.galmetra.libfreecollage.activity.FreeCollageState;
import com.galmetra.libstickercollage.stickervertical.resource.StickerResource;
import com.winflag.libfuncview.effect.onlinestore.resource.EffectResource;

import java.util.List;

public class HomeTaskPresenterImpl extends HomeTaskContract.HomeTaskPresenter implements HomeTaskDataSource.TaskUpdateListener {

    private final HomeBannerDataSource dataSource;
    private final HomeHotDataSource hotSource;
    /**
     * Item of the last launch, or null for launches by task name; onActivityResult reads it to
     * refresh the item and try opening it again.
     */
    private HomeTaskItem pendingItem;

    public HomeTaskPresenterImpl(HomeBannerDataSource dataSource, HomeHotDataSource hotSource) {
        this.dataSource = dataSource;
        this.hotSource = hotSource;
    }

    /**
     * Passes this presenter, which implements TaskUpdateListener, to both sources as their
     * listener.
     */
    @Override
    public void start() {
        if(isViewAttached()) {
            dataSource.load(getView().getContext(), this);
            hotSource.load(getView().getContext(), this);
        }
    }

    @Override
    public void openTaskType(String task) {
        launchTask(task, null);
    }

    /**
     * Checks run in order: a null payload shows a toast, an item outside its version range offers
     * an update dialog, and only then is the item's type mapped to a task name and launched.
     */
    @Override
    public void openTask(HomeTaskItem task) {
        if(isViewAttached()) {
            if(task.getData() == null) {
                Toast.makeText(getView().getContext(), "Data Error", Toast.LENGTH_SHORT).show();
            } else if(!task.isCompatible()) {
                UpdateDialog.showUpdateDialog(getView().getContext());
            } else {
                launchTask(mapExtraToType(task.getType()), task);
            }
        }
    }

    /**
     * The task name selects the branch, and an item, when given, refines it by its unlock and coin
     * state. A null or unknown task name with a locked item lands in the unlock branch; otherwise
     * it reaches the final photo selector branch. pendingItem is updated before the attached
     * check.
     */
    public void launchTask(String task, HomeTaskItem item) {
        pendingItem = item;
        if(isViewAttached()) {
            if (TextUtils.equals(task, "ad")) {
                showAd();
            } else {
                Intent intent = new Intent();
                if (TextUtils.equals(task, "sticker")) {
                    // A sticker item that needs coins goes to the coin screen; any other sticker
                    // launch opens the library with for_result set.
                    if(item != null && item.isCoinRequired()) {
                        intent.setClass(getView().getContext(), SMakerCoinsAct.class);
                        intent.putExtra("coin_material", "sticker");
                        startTaskActivity(task, intent);
                    } else {
                        intent.setClass(getView().getContext(), MaterialLibraryActivitySub.class);
                        intent.putExtra("for_result", true);
                        startTaskActivity(task, intent);
                    }
                } else if(TextUtils.equals(task, "filter")) {
                    intent.setClass(getView().getContext(), OLSEffectActivitySub.class);
                    intent.putExtra("effect_home_more", "true");
                    startTaskActivity(task, intent);
                } else if(TextUtils.equals(task, "template")) {
                    // For a template item, an unlocked one opens the theme screen, a locked one
                    // with coin payment opens the coin screen with magazine, and any other goes to
                    // the download screen; all three receive the MagResource as magres.
                    if (item != null) {
                        Log.i("coin_tl_libs", "coin_tl_libs");
                        intent.putExtra("magres", (MagResource) item.getData());
                        if(item.isUnlocked()) {
                            intent.setClass(getView().getContext(), ThemeActivity.class);
                        } else if(item.isCoinRequired()) {
                            intent.setClass(getView().getContext(), SMakerCoinsAct.class);
                            intent.putExtra("coin_material", "magazine");
                        } else {
                            intent.putExtra("theme_activity", false);
                            pendingItem = item;
                            intent.setClass(getView().getContext(), DownloadActivity.class);
                        }
                        startTaskActivity(task, intent);
                    } else {
                        intent.setClass(getView().getContext(), MagMaterialLib.class);
                        startTaskActivity(task, intent);
                        AnalyticsLogger.logTemplate(getView().getContext());
                    }
                } else if(TextUtils.equals(task, "pip")){
                    if(item != null) {
                        intent.setClass(getView().getContext(), SinglePhotoSelectorActivity.class);
                        intent.putExtra("function", 5);
                        intent.putExtra("pip_index", item.getOrder());
                        startTaskActivity(task, intent);
                    } else {
                        intent.setClass(getView().getContext(), SinglePhotoSelectorActivity.class);
                        intent.putExtra("function", 5);
                        startTaskActivity(task, intent);
                        AnalyticsLogger.logPip(getView().getContext());
                    }


                } else if(isCollageType(task)){
                    //scrapbook collage
                    intent.setClass(getView().getContext(), MyPhotoSelectActivity.class);
                    if(TextUtils.equals(task, "collage")) {
                        AnalyticsLogger.logCollage(getView().getContext());
                    } else if(TextUtils.equals(task, "scrapbook")) {
                        if (item == null) {
                            FreeCollageConfig.setSelectedIndex(0);
                            FreeCollageState.selectedIndex = 0;

                            AnalyticsLogger.logScrapbook(getView().getContext());
                        } else {
                            FreeCollageConfig.setSelectedIndex(item.getOrder());
                            FreeCollageState.selectedIndex = item.getOrder();

                            intent.putExtra("from", "home");
                        }
                    }
                    startTaskActivity(task, intent);
                } else if(item != null && !item.isUnlocked()) {
                    pendingItem = item;
                    if(TextUtils.equals(item.getType(), "EXTRA_STICKER")) {
                        if(item.isCoinRequired()) {
                            intent.setClass(getView().getContext(), SMakerCoinsAct.class);
                            intent.putExtra("coin_material", "sticker");
                            intent.putExtra("sticker", (StickerResource) item.getData());
                        } else {
                            intent.setClass(getView().getContext(), StickerMaterialDetailSubActivity.class);
                            intent.putExtra("sticker", (StickerResource) item.getData());
                        }
                    } else {
                        intent.setClass(getView().getContext(), OLSEffectActivitySub.class);
                        intent.putExtra("effect_home_select", (EffectResource) item.getData());
                    }
                    startTaskActivity(task, intent);
                }  else if(TextUtils.equals(task, "setting")){
                    intent.setClass(getView().getContext(), HomeSettingActivity.class);
                    startTaskActivity(task, intent);
                }  else {
                    intent.setClass(getView().getContext(), SinglePhotoSelectorActivity.class);
                    if(item != null) {
                        if(TextUtils.equals(item.getType(), "EXTRA_STICKER")) {
                            intent.putExtra("sticker_home", (StickerResource) item.getData());
                        } else if(TextUtils.equals(item.getType(), "EXTRA_EFFECT")) {
                            intent.putExtra("effect_home_select", (EffectResource) item.getData());
                        }
                        startTaskActivity(task, intent);
                    } else {
                        startTaskActivity(task, intent);
                        AnalyticsLogger.logSingle(getView().getContext());
                    }
                }
            }
        }
    }

    /**
     * Tags the intent with the task name and uses request code 1, which onActivityResult matches.
     * The view's Context must be an Activity for the cast to succeed.
     */
    private void startTaskActivity(String task, Intent intent) {
        intent.putExtra("EXTRA_TASK", task);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) getView().getContext()).startActivityForResult(intent, 1);
    }

    private void showAd() {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public List<HomeTaskItem> getTasks() {
        return dataSource.getTasks();
    }

    @Override
    public void onItemClick(int position) {
        // Clicks are ignored unless the list holds at least two items and the position is in
        // range, so with one item, or with position 5 of 3, nothing opens.
        if(dataSource.getItems().size() >= 2 && position >= 0 && position < dataSource.getItems().size()) {
            openTask(dataSource.getItems().get(position));
        }
    }

    /**
     * Branches are checked in order, and a remembered item takes precedence, so result codes 113
     * and 1638 are only read when pendingItem is null. Returns true when any branch handled the
     * result.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean result = false;
        if(isViewAttached() && pendingItem != null && requestCode == 1) {
            // Reloads the item so its unlocked and coin flags reflect what the other screen did,
            // then redraws the list. On RESULT_OK the item is opened again, so an item that is now
            // unlocked takes its open path.
            pendingItem.openResource(getView().getContext());
            getView().refreshTasks();
            if(resultCode == Activity.RESULT_OK) {
                openTask(pendingItem);
            }
            result = true;
        } else if(isViewAttached() && requestCode == 1 && resultCode == 113 && data != null) {
            Intent intent = new Intent();
            EffectResource effectResource = (EffectResource) data.getSerializableExtra("effect_home_select");
            intent.setClass(getView().getContext(), SinglePhotoSelectorActivity.class);
            intent.putExtra("effect_home_select", effectResource);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ((Activity) getView().getContext()).startActivityForResult(intent, 1);
            result = true;
        } else if(isViewAttached() && requestCode == 1 && resultCode == 1638 && data != null) {
            Intent intent = new Intent();
            StickerResource stickerResource = (StickerResource) data.getSerializableExtra("for_result");
            intent.setClass(getView().getContext(), SinglePhotoSelectorActivity.class);
            intent.putExtra("sticker_home", stickerResource);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ((Activity) getView().getContext()).startActivityForResult(intent, 1);
            result = true;
        }
        return result;
    }

    @Override
    public void onDestroy() {
        // Cleanup needs the view's Context, so it runs only while a view is attached.
        if(isViewAttached()) {
            dataSource.unregister(getView().getContext());
            hotSource.release(getView().getContext());
            getView().closeLoading();
        }
    }

    /**
     * Called by the sources with banner or hot; any other type string is ignored.
     */
    @Override
    public void showTasks(String type) {
        if(isViewAttached()) {
            if (TextUtils.equals(type, "banner")) {
                getView().showBanner(dataSource.getBanners());
            } else if (TextUtils.equals(type, "hot")) {
                getView().showHot(hotSource.getHotItems());
            }
        }
    }

    private boolean isCollageType(String type) {
        return TextUtils.equals(type, "collage") || TextUtils.equals(type, "scrapbook");
    }

    /**
     * Effect and sticker extras both become single. Any other value, including null, gives null,
     * which launchTask treats as a task name that matches no named branch.
     */
    public static String mapExtraToType(String extra) {
        String result = null;
        if(TextUtils.equals(extra, "EXTRA_EFFECT") || TextUtils.equals(extra, "EXTRA_STICKER")) {
            result = "single";
        } else if(TextUtils.equals(extra,"EXTRA_MAG")){
            result = "template";
        } else if(TextUtils.equals(extra,"EXTRA_PIP")){
            result = "pip";
        } else if(TextUtils.equals(extra,"EXTRA_SCRAPBOOK")){
            result = "scrapbook";
        }

        return result;
    }
}
