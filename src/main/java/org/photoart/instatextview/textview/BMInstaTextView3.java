/*
 * Holds one static typeface list that setTfList() replaces as a whole. The list is kept by
 * reference, not copied.
 */
package org.photoart.instatextview.textview;

import android.graphics.Typeface;

import java.util.List;

/**
 * The text tool's view; keeps the typefaces the app loaded at start for the text tool to offer.
 */
public class BMInstaTextView3 {

    private static List<Typeface> tfList;

    public static void setTfList(List<Typeface> list) {
        tfList = list;
    }

}
