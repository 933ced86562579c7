/*
 * Static helpers that build the material pages' views in code. setContent() replaces the
 * activity's content with a vertical layout of a bar over a weighted ScrollView. addRow() appends
 * an icon, name and action row to any LinearLayout it is given, such as the content passed to
 * setContent().
 */
package org.photoart.lib.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The plain screen of the material pages: a bar with a Back button (which closes the activity)
 * and the title, above the page's content in a ScrollView that fills the rest; and the rows of
 * their lists.
 */
public final class TitledScreen {

    /**
     * Private so the class is never instantiated; every member is static.
     */
    private TitledScreen() {
    }

    /** Sets the activity's content to the bar and the scrolling content; returns the bar. */
    public static LinearLayout setContent(final Activity activity, CharSequence title, View content) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button back = new Button(activity);
        back.setText("Back");
        back.setAllCaps(false);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the activity directly instead of going through the system Back
                // handling.
                activity.finish();
            }
        });
        bar.addView(back);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextSize(20);
        // Zero width with weight 1 lets the title take all the width left beside Back.
        bar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        ScrollView scroll = new ScrollView(activity);
        // A ScrollView takes a single child, so content should be one view that holds the rest of
        // the page.
        scroll.addView(content);
        // Height 0 with weight 1 gives the scroll area all the height below the bar.
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        activity.setContentView(root);
        // The bar is returned so callers can add more views to it after the title.
        return bar;
    }

    /**
     * Adds a row to the list: a 64dp icon (light grey when there is none), the name, then the
     * action view at the end. Returns the row.
     */
    public static LinearLayout addRow(LinearLayout list, Bitmap icon, CharSequence name, View action) {
        Context context = list.getContext();
        // 64dp in pixels; for example, a density of 2 gives 128.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // Padding is in raw pixels, so it does not scale with density.
        row.setPadding(16, 8, 16, 8);
        ImageView iconView = new ImageView(context);
        if (icon != null) {
            iconView.setImageBitmap(icon);
        } else {
            iconView.setBackgroundColor(Color.LTGRAY);
        }
        row.addView(iconView, new LinearLayout.LayoutParams(size, size));
        TextView nameView = new TextView(context);
        nameView.setText(name);
        nameView.setPadding(16, 0, 16, 0);
        // Weight 1 with zero width lets the name fill the space between the icon and the action.
        row.addView(nameView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        // The action is added with its own layout. A view that already has a parent makes addView
        // throw IllegalStateException.
        row.addView(action);
        list.addView(row);
        return row;
    }
}
