package com.galmetra.libfreecollage.Application;

import com.galmetra.libfreecollage.activity.FreeCollageState;

/**
 * Settings of the free collage (scrapbook) editor chosen before it opens.
 */
public class FreeCollageConfig {

    /** Chooses the template the next scrapbook opens with (index into its template list). */
    public static void setSelectedIndex(int index) {
        FreeCollageState.selectedIndex = index;
    }
}
