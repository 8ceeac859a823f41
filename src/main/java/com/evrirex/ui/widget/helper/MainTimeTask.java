package com.evrirex.ui.widget.helper;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

/**
 * A timer task whose work runs on the main thread, so it may touch views.
 */
public abstract class MainTimeTask extends TimerTask {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final Runnable onMain = new Runnable() {
        @Override
        public void run() {
            onTimer();
        }
    };

    @Override
    public final void run() {
        MAIN_HANDLER.post(onMain);
    }

    @Override
    public boolean cancel() {
        MAIN_HANDLER.removeCallbacks(onMain);
        return super.cancel();
    }

    /**
     * Runs on the main thread each time the timer fires.
     */
    public abstract void onTimer();
}
