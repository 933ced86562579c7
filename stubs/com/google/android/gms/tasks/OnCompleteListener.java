/* Stand-in for Google Play services Tasks (part of the Firebase client, not served here): the result
 * of an asynchronous call. */
package com.google.android.gms.tasks;

/**
 * Told when a Task completes.
 */
public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
