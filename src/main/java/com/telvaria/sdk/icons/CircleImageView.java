/*
 * In circle mode onDraw builds a circular clip path from the view's current size, clips the canvas
 * to it and then draws the image normally. Square mode skips the clip.
 */
package com.telvaria.sdk.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture cut to a circle, or square when setCircle(false).
 */
public class CircleImageView extends ImageView {

    private final Path clip = new Path();
    private boolean circle = true;

    public CircleImageView(Context context) {
        super(context);
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
        // Redraws at once in the new shape.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!circle) {
            super.onDraw(canvas);
            return;
        }
        clip.reset();
        // Centre of the view, radius half the shorter side: a 200 by 120 view gets a circle of
        // radius 60 at (100, 60), so its left and right parts are cut off.
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore limit the clip to this draw.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
