/*
 * A transparent, touch-through activity for the Tcash SDK. instance holds the live activity, and
 * runWhenCreated either runs a task now or queues it in pending until the next onCreate. onCreate
 * marks the window non-touchable, publishes itself, and runs and clears the queue. onDestroy
 * clears instance only if it still points to this activity.
 */
package business.ads.app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Blank, see-through host that the Tcash SDK shows its ads over; touches pass through it to the
 * app. instance is the live one, or null.
 */
public class TCDisplayActivity extends Activity {

    public static Activity instance;

    /**
     * Tasks waiting for an instance; onCreate runs them in the order they were added.
     */
    private static final List<Runnable> pending = new ArrayList<>();

    /** Runs task once an instance is live: at once, or from the onCreate of the next one. */
    public static void runWhenCreated(Runnable task) {
        if (instance != null) {
            task.run();
        } else {
            pending.add(task);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_NOT_TOUCHABLE stops the window from receiving touch events, so they reach the
        // windows beneath it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // instance is set before the queued tasks run, so a task that calls runWhenCreated runs at
        // once instead of being queued.
        instance = this;
        // Iterating over a copy means the list is not modified while it is being iterated. The
        // clear afterwards removes every task that ran.
        for (Runnable task : new ArrayList<>(pending)) {
            task.run();
        }
        pending.clear();
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced this one, and it must not be cleared.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
