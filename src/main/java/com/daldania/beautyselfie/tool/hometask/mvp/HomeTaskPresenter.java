/*
 * Turns a home-task name into an Intent and launches it from the attached view's Activity.
 * openTask delegates to launchTask, which picks the target screen, adds the task name as
 * EXTRA_TASK, and starts it for a result.
 */
package com.daldania.beautyselfie.tool.hometask.mvp;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.daldania.beautyselfie.tool.activity.SinglePhotoSelectorActivity;
import com.daldania.beautyselfie.tool.activity.common.MyPhotoSelectActivity;
import com.daldania.beautyselfie.tool.hometask.HomeTaskItem;
import com.daldania.beautyselfie.tool.material.ui.MagMaterialLib;

public class HomeTaskPresenter extends HomeTaskContract.Presenter {


    @Override
    public void onViewDetached() {

    }


    @Override
    public void openTask(String task) {
        launchTask(task, null);
    }

    /**
     * Does nothing unless isViewAttached() is true. The view's Context must be an Activity because
     * of the cast before startActivityForResult. The Activity receives request code 1, the same
     * code MagMaterialLib handles when it forwards a chosen resource.
     */
    public void launchTask(String task, HomeTaskItem homeTaskItem) {
        if (isViewAttached()) {
            Intent intent = new Intent();
            // TextUtils.equals accepts null, so a null task matches no name and falls through to
            // the final branch.
            if (TextUtils.equals(task, "template")) {
                intent.setClass(getView().getContext(), MagMaterialLib.class);
            } else if (TextUtils.equals(task, "pip")) {
                intent.setClass(getView().getContext(), SinglePhotoSelectorActivity.class);
                intent.putExtra("function", 5);
            } else if (isCollageType(task)) {
                intent.setClass(getView().getContext(), MyPhotoSelectActivity.class);
            } else {
                intent.setClass(getView().getContext(), SinglePhotoSelectorActivity.class);
            }
            // Added in every branch, so the target screen can read which task it was opened for;
            // with a null task the extra is null.
            intent.putExtra("EXTRA_TASK", task);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ((Activity) getView().getContext()).startActivityForResult(intent, 1);
        }
    }


    /**
     * Only these two names open the multi-photo selector.
     */
    private boolean isCollageType(String task) {
        return TextUtils.equals(task, "collage") ||
                TextUtils.equals(task, "scrapbook");
    }


}
