/*
 * A subclass only implements createPresenter, or overrides initPresenter to supply another
 * presenter. The view is attached before any subclass code after super.onCreate runs, and
 * onDestroy detaches it so the presenter stops holding the activity.
 */
package com.daldania.beautyselfie.tool.mvpbase;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

/**
 * An Activity that creates its presenter in onCreate, attaches itself as the presenter's view
 * before the subclass builds its screen, and detaches it in onDestroy.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView {

    protected BasePresenter presenter;

    /** Makes the presenter for this screen. */
    protected abstract BasePresenter createPresenter();

    /** Gives the presenter to use; by default the one {@link #createPresenter()} makes. */
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    /**
     * The raw BasePresenter type makes attachView(this) an unchecked call, hence the suppression.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = initPresenter();
        // initPresenter may be overridden to return null, in which case the screen runs without a
        // presenter and onDestroy skips detaching.
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
