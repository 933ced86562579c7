package com.galmetra.libbecommoncollage;

/**
 * Constants of the collage screens.
 */
public class CollageConstants {

    /** Duration in milliseconds of the bars' slide in and out. */
    public static long animationDuration = 300;
}
