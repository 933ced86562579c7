/*
 * Narrows the common photo selector to a single photo. Multi-select is off and each click goes
 * straight to onPhotoSelected(), which does nothing here, so a subclass decides what to do with
 * the Uri.
 */
package com.winflag.snappic.activity;

import android.net.Uri;

import org.photoart.lib.sysphotoselector.BMCommonPhotoSelectorActivity;

/**
 * Picker of one gallery photo: the albums' tabs and photo pages, and a tap hands the photo to
 * {@link #onPhotoSelected(Uri)}.
 */
public class SquarePhotoSelectorActivity extends BMCommonPhotoSelectorActivity {

    /** What the picked photo is for; subclasses set and read it. */
    protected int functionType;

    @Override
    protected boolean isMultiSelect() {
        return false;
    }

    @Override
    protected void onPhotoClicked(Uri uri) {
        onPhotoSelected(uri);
    }

    /** Called with the tapped photo. */
    protected void onPhotoSelected(Uri uri) {
    }
}
