/*
 * Posts a task to the main thread's queue, so it can be scheduled from any thread.
 */
package com.torrevio.mobile;

import android.os.Handler;
import android.os.Looper;

public class DelayedUItask {

    /**
     * Runs the task on the UI thread once the delay in milliseconds has passed.
     */
    public static void run(Runnable task, long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delay);
    }
}
