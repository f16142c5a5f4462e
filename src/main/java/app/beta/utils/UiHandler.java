/*
 * Wraps one Handler bound to the main looper, so tasks posted from any thread run on the UI
 * thread.
 */
package app.beta.utils;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread. */
public class UiHandler {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    public static void cancel(Runnable task) {
        // A null task is ignored. removeCallbacks drops every pending post of that runnable.
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }
}
