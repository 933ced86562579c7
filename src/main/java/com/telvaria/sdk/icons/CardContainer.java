/*
 * Sets an outline provider that returns a rounded rectangle the size of the view, turns on
 * clipping to that outline and sets an elevation, so the platform draws the rounded clip and the
 * shadow. Radius and elevation are given in dp and scaled by density.
 */
package com.telvaria.sdk.icons;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/**
 * A FrameLayout drawn as a card: rounded corners that clip its content, and a shadow.
 */
public class CardContainer extends FrameLayout {

    public CardContainer(Context context) {
        super(context);
        final float density = context.getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Computed from the view's current size each time the outline is asked for; the 5
                // dp radius is 15 px at density 3.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 5 * density);
            }
        });
        setClipToOutline(true);
        // The elevation of 4 dp, like outline clipping, needs API 21 or later.
        setElevation(4 * density);
    }
}
