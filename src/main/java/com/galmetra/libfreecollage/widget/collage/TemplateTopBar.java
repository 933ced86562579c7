/*
 * Builds a horizontal white bar of three text views in code, with no layout file: a "Back" button,
 * a title that takes the remaining width, and a "Save" button. Only the two buttons get click
 * handlers. Each one forwards its fixed TopBarItem to whichever listener is set at the moment of
 * the tap, so the listener may be set after construction.
 */
package com.galmetra.libfreecollage.widget.collage;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldania.beautyselfie.tool.R;

/**
 * The editor's top bar: "Back" on the left, the mode title (id mode_text) in the middle and the
 * save/next action (id tv_save) on the right. Taps are reported as TopBarItems.
 */
public class TemplateTopBar extends LinearLayout {

    /**
     * The values a tap reports; the "Save" view reports TOP_SHARE, not a save value.
     */
    public enum TopBarItem {
        TOP_BACK, TOP_SHARE
    }

    public interface OnTemplateTopBarListener {
        void onTopBarClick(TopBarItem item);
    }

    private OnTemplateTopBarListener listener;

    public TemplateTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int wrap = LayoutParams.WRAP_CONTENT;
        int match = LayoutParams.MATCH_PARENT;
        addView(item("Back", View.NO_ID, TopBarItem.TOP_BACK), new LayoutParams(wrap, match));
        // Width 0 with weight 1 makes the title fill the space left between the two buttons. Its
        // text starts empty and is set elsewhere through the id mode_text.
        addView(item("", R.id.mode_text, null), new LayoutParams(0, match, 1));
        addView(item("Save", R.id.tv_save, TopBarItem.TOP_SHARE), new LayoutParams(wrap, match));
    }

    private TextView item(String text, int id, final TopBarItem item) {
        TextView view = new TextView(getContext());
        view.setId(id);
        view.setText(text);
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        // Converts 12 density-independent units into pixels, e.g. 24 px at density 2.0, truncated
        // to an int.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, 0, pad, 0);
        // A null item (the title) gets no click listener, so tapping the title reports nothing.
        if (item != null) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTopBarClick(item);
                    }
                }
            });
        }
        return view;
    }

    public void setOnTemplateTopBarListener(OnTemplateTopBarListener listener) {
        this.listener = listener;
    }
}
