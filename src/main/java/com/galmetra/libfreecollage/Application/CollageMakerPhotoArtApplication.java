package com.galmetra.libfreecollage.Application;

/**
 * The free collage library's app-wide flags.
 */
public class CollageMakerPhotoArtApplication {

    private static boolean lowMemory;

    /** On a low-memory device the editor loads the photos at a smaller size. */
    public static void setLowMemory(boolean low) {
        lowMemory = low;
    }

    public static boolean isLowMemory() {
        return lowMemory;
    }
}
