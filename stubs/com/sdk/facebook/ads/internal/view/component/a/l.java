/* Stand-in for the ad SDK's internal full-screen view base (the SDK is an outside service, not served here). */
package com.sdk.facebook.ads.internal.view.component.a;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A full-screen ad view that its host drives: open, touches, Back and the web view's life cycle.
 */
public abstract class l extends FrameLayout {

    public l(Context context) {
        super(context);
    }

    /** Opens the ad's content (its call to action). */
    public abstract void a();

    /** A touch on the ad. */
    public abstract void a(MotionEvent event);

    /** Hides the toolbar. */
    public abstract void b();

    /** Back was pressed: true when the view consumed it. */
    public abstract boolean c();

    /** True once the content is open. */
    public abstract boolean d();

    /** Pause. */
    public abstract void e();

    /** Resume. */
    public abstract void f();

    /** Release. */
    public abstract void g();
}
