/*
 * The pager listener and setViewCount both update the dot state and redraw; onDraw lays out count
 * dots evenly spaced and centred both ways.
 */
package com.daldania.beautyselfie.tool.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under the home banner, one per banner, the current one filled. Pages map to
 * banners by modulo, as the looping banner adapter lays them out.
 */
public class HomeTopViewPagerIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int current;

    public HomeTopViewPagerIndicator(Context context) {
        super(context);
    }

    public HomeTopViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With no count set a page change is ignored, which also keeps the modulo from
                // dividing by zero.
                if (count > 0) {
                    // With 4 banners, page 9 lights dot 1.
                    current = position % count;
                    invalidate();
                }
            }
        });
    }

    public void setViewCount(int count) {
        this.count = count;
        // A new count restarts at the first dot until the next page selection.
        current = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float radius = 3 * density;
        float step = 12 * density;
        // Centres the row: with density 2, step 24 and 4 dots in a 300-pixel view, x starts at 114
        // and the dots sit at 114, 138, 162 and 186.
        float x = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            // The current dot is opaque white, the others half-transparent white.
            paint.setColor(i == current ? 0xFFFFFFFF : 0x80FFFFFF);
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
        }
    }
}
