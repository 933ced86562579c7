/*
 * Builds a fixed list of five system typefaces in the constructor and serves them by index. The
 * order is default, default bold, sans serif, serif and monospace, so index 0 is always the
 * default typeface.
 */
package org.photoart.instatextview.resource.manager;

import android.content.Context;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the fonts the text tool offers: the typefaces the system provides (no font files).
 */
public class FontManager {

    private final List<FontRes> fonts = new ArrayList<>();

    public FontManager(Context context) {
        fonts.add(new FontRes(Typeface.DEFAULT));
        fonts.add(new FontRes(Typeface.DEFAULT_BOLD));
        fonts.add(new FontRes(Typeface.SANS_SERIF));
        fonts.add(new FontRes(Typeface.SERIF));
        fonts.add(new FontRes(Typeface.MONOSPACE));
    }

    public int getCount() {
        return fonts.size();
    }

    public FontRes getFont(int index) {
        // The index must be from 0 to getCount() minus 1; otherwise the list throws
        // IndexOutOfBoundsException.
        return fonts.get(index);
    }

    /** One font of the list. */
    public static class FontRes {

        private final Typeface typeface;

        FontRes(Typeface typeface) {
            this.typeface = typeface;
        }

        public Typeface getTypeface(Context context) {
            return typeface;
        }
    }
}
