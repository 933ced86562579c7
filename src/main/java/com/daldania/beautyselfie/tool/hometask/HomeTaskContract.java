/*
 * Defines how the home task screen and its presenter work together. The presenter pushes banner
 * and hot lists into the view, asks it to refresh or to close loading, and relies on its Context.
 * The view forwards lifecycle calls, clicks, task requests and activity results to the presenter.
 */
package com.daldania.beautyselfie.tool.hometask;

import android.content.Context;
import android.content.Intent;

import com.daldania.beautyselfie.tool.hometask.hot.HomeHotItem;
import com.daldania.beautyselfie.tool.mvpbase.BasePresenter;
import com.daldania.beautyselfie.tool.mvpbase.BaseView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public interface HomeTaskContract {

    interface HomeTaskView extends BaseView {

        public void showBanner(List<HomeTaskItem> taskList);

        public void showHot(List<HomeHotItem> hotList);

        public void refreshTasks();

        public void closeLoading();

        public Context getContext();
    }

    abstract class HomeTaskPresenter extends BasePresenter<HomeTaskView> {

        public abstract void onCreate();

        public abstract void onItemClick(int position);

        public abstract void openTask(HomeTaskItem task);

        public abstract void openTaskType(String task);

        /**
         * Returns whether the presenter consumed the result, so the caller can tell if it still
         * has to handle it.
         */
        public abstract boolean onActivityResult(int requestCode, int resultCode, Intent data);

        public abstract List<HomeTaskItem> getTasks();

        public abstract void onDestroy();
    }

    // Marks strings that name a home task
    @Retention(RetentionPolicy.SOURCE)
    @interface HomeTask {
    }
}
