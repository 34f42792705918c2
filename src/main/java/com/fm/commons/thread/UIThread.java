/*
 * Posts runnables to a Handler, wrapping each one so its exceptions are logged. The earlier
 * pending post of the same runnable is cancelled first, so each runnable has at most one pending
 * post. init must run before any other method because it creates the handler and the map. The
 * Handler binds to the looper of the thread that calls init.
 */
package com.fm.commons.thread;

import android.os.Handler;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class UIThread {
    public static Handler handler;
    /**
     * Maps each caller's runnable to its wrapper, so cancel can remove the exact object the
     * handler holds.
     */
    public static Map<Runnable, Runnable> wrappers;

    public static void cancel(final Runnable runnable) {
        handler.removeCallbacks(getWrapper(runnable));
    }

    public static Runnable getWrapper(final Runnable runnable) {
        Runnable wrapper = wrappers.get(runnable);
        if (wrapper == null) {
            wrapper = new Runnable() {
                public void run() {
                    // Drops the mapping before each run, so a later post (also from inside run)
                    // creates a fresh wrapper and the map does not keep finished runnables.
                    wrappers.remove(runnable);
                    try {
                        runnable.run();
                    } catch (Exception e) {
                        Log.e("UIThread", "Posted runnable failed", e);
                    }
                }
            };
            wrappers.put(runnable, wrapper);
        }
        return wrapper;
    }

    public static void init() {
        handler = new Handler();
        wrappers = new HashMap<>();
    }

    public static void post(final Runnable runnable) {
        // Cancelling first means that posting the same runnable twice replaces the pending run
        // instead of queuing a second one.
        cancel(runnable);
        handler.post(getWrapper(runnable));
    }

    public static void postDelayed(final Runnable runnable, long delay) {
        cancel(runnable);
        handler.postDelayed(getWrapper(runnable), delay);
    }

}
