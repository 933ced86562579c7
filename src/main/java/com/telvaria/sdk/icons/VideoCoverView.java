/*
 * A frame holding one ImageView that fills it. setCoverDrawable puts the placeholder into that
 * same ImageView, so an image later loaded through getImageView replaces the cover instead of
 * lying over it.
 */
package com.telvaria.sdk.icons;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The end card's picture box: a cover shown until the ad's image is put into getImageView().
 */
public class VideoCoverView extends FrameLayout {

    private final ImageView imageView;

    public VideoCoverView(Context context) {
        super(context);
        imageView = new ImageView(context);
        // CENTER_CROP fills the box while keeping the aspect ratio and cuts off the overflow.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCoverDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public ImageView getImageView() {
        return imageView;
    }
}
