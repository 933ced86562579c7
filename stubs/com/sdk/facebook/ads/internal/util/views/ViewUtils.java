/* Stand-in for the ad SDK's internal view helpers (the SDK is an outside service, not served here):
 * density, text style, backgrounds, ids, touch area and transitions, done with plain framework calls. */
package com.sdk.facebook.ads.internal.util.views;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Small static helpers shared by the ad views.
 */
public final class ViewUtils {

    /** Screen density (pixels per dp). */
    public static final float density = Resources.getSystem().getDisplayMetrics().density;

    /** The screen's metrics. */
    public static final DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

    private static int nextId = 1;

    private ViewUtils() {
    }

    /** dp to whole pixels. */
    public static int dpToPx(int dp) {
        return Math.round(dp * density);
    }

    /** Bold or normal typeface and a size in sp. */
    public static void setTextStyle(TextView view, boolean bold, int sizeSp) {
        view.setTypeface(Typeface.DEFAULT, bold ? Typeface.BOLD : Typeface.NORMAL);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    @SuppressWarnings("deprecation")
    public static void setBackground(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    public static void setBackgroundColor(View view, int color) {
        view.setBackgroundColor(color);
    }

    /** Gives the view an id of its own if it has none, so layout rules can refer to it. */
    public static void applyDefaults(View view) {
        if (view.getId() == View.NO_ID) {
            view.setId(Build.VERSION.SDK_INT >= 17 ? View.generateViewId() : nextId++);
        }
    }

    /**
     * Grows the touch area of target (a descendant of parent) by horizontal px on the left and right
     * and vertical px on the top and bottom, recomputed after every layout of parent.
     */
    public static void expandTouchArea(final ViewGroup parent, final View target, final int horizontal, final int vertical) {
        parent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
                final Rect area = new Rect();
                target.getDrawingRect(area);
                parent.offsetDescendantRectToMyCoords(target, area);
                area.inset(-horizontal, -vertical);
                parent.setTouchDelegate(new TouchDelegate(area, target));
            }
        });
    }

    /** Animates the next changes of root with the given transitions (API 19+). */
    public static void beginTransition(ViewGroup root, TransitionSet transitions) {
        if (Build.VERSION.SDK_INT >= 19) {
            TransitionManager.beginDelayedTransition(root, transitions);
        }
    }

    /** Animates the next changes of root with the default transition (API 19+). */
    public static void beginDelayedTransition(ViewGroup root) {
        if (Build.VERSION.SDK_INT >= 19) {
            TransitionManager.beginDelayedTransition(root);
        }
    }

    /** Starts collecting the changes that follow into one transition. */
    public static void prepareTransition(ViewGroup root) {
        beginDelayedTransition(root);
    }

    /** Closes the changes begun with prepareTransition: the next layout pass runs them. */
    public static void endTransition(ViewGroup root) {
        root.requestLayout();
    }

    /** Stops any running animation and restores full opacity before new content goes in. */
    public static void resetView(View view) {
        view.clearAnimation();
        view.setAlpha(1f);
    }

    public static void removeFromParent(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Drops the click and touch listeners of view and all its descendants. */
    public static void clearListeners(View view) {
        view.setOnClickListener(null);
        view.setOnTouchListener(null);
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                clearListeners(group.getChildAt(i));
            }
        }
    }
}
