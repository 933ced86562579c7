/* Stand-in for the ad SDK's internal full-screen view base (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.view.component.fullscreen;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A full-screen ad view that its host drives: open, touches, Back and the web view's life cycle.
 */
public abstract class BaseTakeoverView extends FrameLayout {

    public BaseTakeoverView(Context context) {
        super(context);
    }

    /** Opens the ad's content (its call to action). */
    public abstract void open();

    /** A touch on the ad. */
    public abstract void handleTouch(MotionEvent event);

    /** Hides the toolbar. */
    public abstract void hideToolbar();

    /** Back was pressed: true when the view consumed it. */
    public abstract boolean handleBackPress();

    /** True once the content is open. */
    public abstract boolean isContentOpen();

    /** Pause. */
    public abstract void pause();

    /** Resume. */
    public abstract void resume();

    /** Release. */
    public abstract void destroy();
}
