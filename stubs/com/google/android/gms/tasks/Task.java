/* Stand-in for Google Play services Tasks (part of the Firebase client, not served here): the result
 * of an asynchronous call. */
package com.google.android.gms.tasks;

/**
 * The result of an asynchronous call.
 */
public abstract class Task<TResult> {

    public abstract boolean isSuccessful();

    /**
     * Calls listener once the task completes (at once when it already has).
     */
    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
