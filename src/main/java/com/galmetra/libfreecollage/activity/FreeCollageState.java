package com.galmetra.libfreecollage.activity;

/**
 * Shared state of the free collage editor: the index of the selected template.
 */
public class FreeCollageState {
    public static int selectedIndex = 0;
}
