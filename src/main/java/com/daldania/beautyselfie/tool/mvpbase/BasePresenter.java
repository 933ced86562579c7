/*
 * detachView clears the reference and then calls the onViewDetached hook; subclasses check
 * isViewAttached before using getView.
 */
package com.daldania.beautyselfie.tool.mvpbase;

/**
 * Base of a presenter: holds the attached view between {@link #attachView} and
 * {@link #detachView}.
 */
public abstract class BasePresenter<V extends BaseView> {

    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        // Cleared before the hook runs, so onViewDetached already sees isViewAttached as false and
        // getView as null.
        view = null;
        onViewDetached();
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public V getView() {
        return view;
    }

    /** Called once the screen's content is ready; the default does nothing. */
    public void start() {
    }

    /** Called after the view was detached; the default does nothing. */
    public void onViewDetached() {
    }
}
