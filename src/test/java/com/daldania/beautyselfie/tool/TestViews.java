/*
 * Searches a view tree depth first for a TextView whose text equals a given string, so screen
 * tests can find labels and buttons by what they show.
 */
package com.daldania.beautyselfie.tool;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finding views by what they show, shared by the screen tests. */
public final class TestViews {

    /**
     * Private constructor: the class only holds static helpers.
     */
    private TestViews() {
    }

    /** The first TextView (depth first) under view that shows exactly text, or null. */
    public static TextView findText(View view, String text) {
        // A node is checked before its children, so a matching outer view wins over matches below
        // it.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            // Children are tried in index order and the first hit returns at once, so an earlier
            // sibling's subtree wins over later ones.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
