/*
 * Passes only the first click on to onDebouncedClick and turns clicks back on from a task posted
 * to the main looper; the flag is static, so one accepted click blocks every instance until that
 * task runs.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {

    public static boolean clickEnabled = true;

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final Runnable enableRunnable = () -> clickEnabled = true;

    @Override
    public final void onClick(View v) {
        if (clickEnabled) {
            clickEnabled = false;
            mainHandler.post(enableRunnable);
            onDebouncedClick(v);
        }
    }

    public abstract void onDebouncedClick(View v);
}
