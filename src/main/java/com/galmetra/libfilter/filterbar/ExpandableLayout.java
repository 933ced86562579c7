package com.galmetra.libfilter.filterbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A horizontal filter group: its first child is the header, its second the content, hidden
 * until the header is tapped. Tapping the header opens the group (the listener hears onOpened,
 * onScrollRequested, then onRefresh) or closes it again (onClosed). collapse() closes it
 * silently.
 */
public class ExpandableLayout extends LinearLayout {

    public interface ExpandableLayoutListener {
        void onOpened();

        void onClosed();

        void onScrollRequested();

        void onRefresh();
    }

    private ExpandableLayoutListener listener;
    private boolean opened;

    public ExpandableLayout(Context context) {
        super(context);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getChildAt(1).setVisibility(View.GONE);
        getChildAt(0).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (opened) {
                    collapse();
                    if (listener != null) {
                        listener.onClosed();
                    }
                } else {
                    expand();
                }
            }
        });
    }

    public void setonExpandableLayoutListener(ExpandableLayoutListener listener) {
        this.listener = listener;
    }

    private void expand() {
        opened = true;
        getChildAt(1).setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onOpened();
            listener.onScrollRequested();
            listener.onRefresh();
        }
    }

    public void collapse() {
        opened = false;
        getChildAt(1).setVisibility(View.GONE);
    }
}
