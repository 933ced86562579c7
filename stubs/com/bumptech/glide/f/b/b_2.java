/* Stand-in for Glide's Transition (com.bumptech.glide.request.transition.Transition, here under
 * the decompiled name the app's code uses; the Glide library is not on the class path). The
 * stand-in animates nothing and passes null. */
package com.bumptech.glide.f.b;

/** How a loaded resource is brought on screen. */
public interface b_2<R> {
}
