/* Stand-in for Glide's DiskCacheStrategy (com.bumptech.glide.load.engine.DiskCacheStrategy, here
 * under the decompiled name the app's code uses; the Glide library is not on the class path).
 * The stand-in keeps no disk cache, so the strategy is only recorded. */
package com.bumptech.glide.b.b;

/** A disk cache strategy; {@link #a} stands for ALL. */
public final class h {

    public static final h a = new h();

    private h() {
    }
}
