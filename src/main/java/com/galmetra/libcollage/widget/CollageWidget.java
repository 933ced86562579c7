package com.galmetra.libcollage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A container for the pictures of a collage; dispose() lets go of them when the collage closes.
 */
public class CollageWidget extends FrameLayout {

    public CollageWidget(Context context) {
        super(context);
    }

    public CollageWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void dispose() {
        removeAllViews();
    }
}
