package com.galmetra.libfilter.filterbar;

import org.photoart.instafilter.filter.FilterItem;

/**
 * A filter item with an intensity (0-100) and its own caption colour.
 */
public class ValueFilterRes extends FilterItem {

    private int textColor;

    private int value = 100;

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
