/*
 * Sends work either to the main thread, through a Handler on the main looper, or to one shared
 * single-thread executor. Background tasks run one at a time, in the order they were submitted,
 * and all callers share that one queue.
 */
package adlib.core.base;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the ad code's work on the main thread or on one background thread.
 */
public final class ThreadUtils {

    /**
     * Bound to the main looper, so every task posted here runs on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();

    private ThreadUtils() {
    }

    /**
     * Runs task now when called on the main thread, otherwise posts it there.
     */
    public static void runOnMainThread(Runnable task) {
        // When the caller is already on the main thread, the task runs inline. It then finishes
        // before this method returns instead of waiting in the message queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    /**
     * Runs task on the background thread, in order with the tasks before it.
     */
    public static void runInBackground(Runnable task) {
        BACKGROUND.execute(task);
    }
}
