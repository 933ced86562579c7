/*
 * getDrawable builds a new Drawable on every call, so no two views share one. The background is a
 * vertical gradient, the image placeholder a plain colour, the close button a custom drawable, and
 * the icon placeholder, made in the default branch, a grey shape with rounded corners. density
 * turns dp sizes into pixels.
 */
package com.telvaria.sdk.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * The player's pictures, drawn in code: the end card's background, the placeholders shown until
 * the ad's image and icon arrive, and the close button.
 */
public enum PlayerIcon {
    video_endpage_background,
    video_empty_image,
    video_close,
    video_empty_icon;

    public Drawable getDrawable(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        switch (this) {
            case video_endpage_background:
                // The first colour is at the top and the second at the bottom.
                return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFF2B3A55, 0xFF10151F});
            case video_empty_image:
                return new ColorDrawable(0xFF3A3F47);
            case video_close:
                return new CloseDrawable(density);
            // Only video_empty_icon has no case of its own, so it lands here.
            default:
                GradientDrawable icon = new GradientDrawable();
                icon.setColor(0xFF8A8F98);
                // Corners of 8 dp; the shape has no size of its own and fills whatever bounds the
                // view gives it.
                icon.setCornerRadius(8 * density);
                return icon;
        }
    }

    /** A white cross on a dark translucent circle. */
    private static final class CloseDrawable extends Drawable {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Line width in pixels, 2 dp.
         */
        private final float stroke;

        CloseDrawable(float density) {
            stroke = 2 * density;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            // Example: 96 by 96 bounds give radius 48 and arm 19.2, so each diagonal runs 19.2 px
            // each way from the centre.
            float radius = Math.min(b.width(), b.height()) / 2f;
            // The disc is filled first, then the same paint, recoloured and given a stroke width,
            // draws the two lines of the cross.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x99000000);
            canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius, paint);
            paint.setColor(0xFFFFFFFF);
            paint.setStrokeWidth(stroke);
            float arm = radius * 0.4f;
            canvas.drawLine(b.exactCenterX() - arm, b.exactCenterY() - arm, b.exactCenterX() + arm, b.exactCenterY() + arm, paint);
            canvas.drawLine(b.exactCenterX() - arm, b.exactCenterY() + arm, b.exactCenterX() + arm, b.exactCenterY() - arm, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because the corners outside the disc and the disc itself let
            // the background through.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
