/* Stand-in for Glide's SimpleTarget (com.bumptech.glide.request.target.SimpleTarget, here under
 * the decompiled name the app's code uses; the Glide library is not on the class path). */
package com.bumptech.glide.f.a;

import com.bumptech.glide.f.b.b_2;

/** Receives a loaded resource on the main thread through {@link #a}. */
public abstract class f_2<Z> {

    /** onResourceReady: the loaded resource; the transition is null. */
    public abstract void a(Z resource, b_2<? super Z> transition);
}
