package org.aurona.libcommoncollage.activity;

/**
 * Settings shared by the collage screens.
 */
public class CollageActivityConfig {

    /** True on devices short of memory; the collage is then built at a smaller size. */
    public static boolean lowMemory = false;
}
