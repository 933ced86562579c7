package com.daldania.beautyselfie.tool.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A dimmed full-screen overlay with a spinner, shown while a triggered ad loads; Back closes it.
 */
public class TriggerLoadView extends FrameLayout {

    public TriggerLoadView(Context context) {
        this(context, null);
    }

    public TriggerLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.argb(128, 0, 0, 0));
        setClickable(true);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Hides the overlay. */
    public void dismiss() {
        setVisibility(GONE);
    }
}
