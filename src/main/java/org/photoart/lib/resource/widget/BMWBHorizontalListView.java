package org.photoart.lib.resource.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A horizontal list: it lays every item of its adapter out in one row, left to right, and
 * reports taps to its OnItemClickListener. It does not scroll by itself; put it in a
 * HorizontalScrollView (or make it as wide as its items) when the row is longer than the screen.
 */
public class BMWBHorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillItems();
        }

        @Override
        public void onInvalidated() {
            fillItems();
        }
    };

    public BMWBHorizontalListView(Context context) {
        super(context);
    }

    public BMWBHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillItems();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /** Rebuilds the row from the adapter, reusing the current item views where it can. */
    private void fillItems() {
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            View child = adapter.getView(i, old, this);
            if (child != old) {
                if (old != null) {
                    removeViewInLayout(old);
                }
                LayoutParams params = child.getLayoutParams();
                addViewInLayout(child, i, params != null ? params : generateDefaultLayoutParams(), true);
            }
            final int position = i;
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performItemClick(v, position, adapter.getItemId(position));
                }
            });
        }
        if (getChildCount() > count) {
            removeViewsInLayout(count, getChildCount() - count);
        }
        requestLayout();
        invalidate();
    }

    /**
     * Items are as tall as the list when its height is fixed, and then square unless their
     * layout params give a width; otherwise they take the size they want.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(height, heightMode);
        int totalWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getLayoutParams().width;
            if (childWidth < 0 && heightMode == MeasureSpec.EXACTLY) {
                childWidth = height;
            }
            int childWidthSpec = childWidth >= 0
                    ? MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidthSpec, childHeightSpec);
            totalWidth += child.getMeasuredWidth();
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(totalWidth, widthMeasureSpec),
                resolveSize(maxHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }
}
