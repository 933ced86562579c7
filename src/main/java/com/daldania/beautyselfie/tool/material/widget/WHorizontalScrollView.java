/*
 * Horizontally scrolling strip whose only child is a padded horizontal LinearLayout. Callers add
 * item views through getLinearLayout rather than to the scroll view itself, because a
 * HorizontalScrollView holds one direct child.
 */
package com.daldania.beautyselfie.tool.material.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import org.photoart.lib.util.ScreenUtils;

public class WHorizontalScrollView extends HorizontalScrollView{

    private LinearLayout container;
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener{

    }

    public WHorizontalScrollView(Context context) {
        super(context);
        initView(context);
    }

    public WHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Called from both constructors so the container exists however the view is created.
     */
    private void initView(Context context) {
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // FrameLayout params because HorizontalScrollView is a FrameLayout: full width and wrapped
        // height, so height follows the items.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(params);
        // 10 dp on the left and right keeps the first and last items off the edges, converted to
        // pixels for the current density.
        container.setPadding(ScreenUtils.dip2px(context,10),0,ScreenUtils.dip2px(context,10),0);
        addView(container);
        // Scrolling still works; only the scroll bar is hidden.
        setHorizontalScrollBarEnabled(false);

    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    /**
     * The container to which item views must be added.
     */
    public LinearLayout getLinearLayout(){
        return container;
    }
}
