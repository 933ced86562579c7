/* Stand-in for Glide's RequestOptions (com.bumptech.glide.request.RequestOptions, here under the
 * decompiled name the app's code uses; the Glide library is not on the class path). */
package com.bumptech.glide.f;

import com.bumptech.glide.b.b.h;

/** Options of one load: placeholder, centre crop and disk cache strategy. */
public class e_2 {

    public int placeholder;
    public boolean centerCrop;
    public h diskCacheStrategy;

    /** placeholder(resId): shown until the image has loaded. */
    public e_2 a(int resId) {
        placeholder = resId;
        return this;
    }

    /** centerCrop(). */
    public e_2 e() {
        centerCrop = true;
        return this;
    }

    /** diskCacheStrategy(strategy). */
    public e_2 b(h strategy) {
        diskCacheStrategy = strategy;
        return this;
    }
}
