/*
 * ImageView for material items that fixes its height to the drawable's aspect ratio at whatever
 * width the parent gives it. Without a drawable it keeps the size measured by the base class.
 */
package com.daldania.beautyselfie.tool.material.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import org.photoart.lib.onlineImage.BMImageViewOnline;

public class MaterialItemImageView extends BMImageViewOnline {
    public MaterialItemImageView(Context context) {
        this(context, null);

    }

    public MaterialItemImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialItemImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Keep the drawable's aspect ratio for the measured width
        if (getDrawable() != null) {
            // Height over width of the drawable. For example, a 300 by 450 drawable gives 1.5, so
            // a 200 px measured width becomes 300 px tall.
            float ratio = (float) getDrawable().getIntrinsicHeight()
                    / getDrawable().getIntrinsicWidth();
            if (getMeasuredWidth() >= 0) {
                setMeasuredDimension(getMeasuredWidth(),
                        (int) (ratio * getMeasuredWidth()));
            }
        }
    }
}
