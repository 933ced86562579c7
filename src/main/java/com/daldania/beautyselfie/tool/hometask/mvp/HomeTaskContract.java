/*
 * Defines the home-task MVP pair: a view that supplies a Context for launching screens, and a
 * presenter that opens a task by name.
 */
package com.daldania.beautyselfie.tool.hometask.mvp;

import android.content.Context;

import com.daldania.beautyselfie.tool.mvpbase.BasePresenter;
import com.daldania.beautyselfie.tool.mvpbase.BaseView;

public interface HomeTaskContract {
    interface HomeTaskView extends BaseView {
        Context getContext();
    }

    public abstract class Presenter extends BasePresenter<HomeTaskView> {
        public abstract void openTask(String task);
    }
}
