package org.photoart.libnativemanager;

/**
 * Layouts of a native ad.
 */
public class NativeAdLayout {

    /**
     * HOMETOP: a wide image on top, then the title, the text and the call to action.
     */
    public enum Style {
        HOMETOP
    }
}
