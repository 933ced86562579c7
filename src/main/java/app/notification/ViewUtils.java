/*
 * Helpers for building views in code: new view ids and button backgrounds, where createSelector
 * combines two createRoundedDrawable results into a pressed/normal pair.
 */
package app.notification;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * Helpers for views built in code: ids and button backgrounds.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static int generateViewId() {
        // Delegates to the framework, which returns ids that do not clash with other ids it
        // generates.
        return View.generateViewId();
    }

    /** A rectangle of colour argb with corners of radius px. */
    public static Drawable createRoundedDrawable(int radius, int argb) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(argb);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /** A background that shows normal, and pressed while pressed. */
    public static Drawable createSelector(Drawable normal, Drawable pressed) {
        StateListDrawable selector = new StateListDrawable();
        // StateListDrawable uses the first state set that matches. The empty set matches
        // everything, so it must come after the pressed one, or the pressed look would never
        // appear.
        selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
        selector.addState(new int[0], normal);
        return selector;
    }
}
