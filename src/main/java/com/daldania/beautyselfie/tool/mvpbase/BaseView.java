package com.daldania.beautyselfie.tool.mvpbase;

/**
 * Marker for a screen that a {@link BasePresenter} drives.
 */
public interface BaseView {
}
