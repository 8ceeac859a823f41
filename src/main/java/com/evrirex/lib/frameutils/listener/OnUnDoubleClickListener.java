/*
 * Passes a click on to onUnDoubleClick only when the delay (500 ms by default) has passed since
 * the last click that went through.
 */
package com.evrirex.lib.frameutils.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a click coming too soon after the one before.
 */
public abstract class OnUnDoubleClickListener implements View.OnClickListener {

    private static final int DEFAULT_DELAY = 500;

    private final long mDelay;
    private long mLastClickTime;

    public OnUnDoubleClickListener() {
        this(DEFAULT_DELAY);
    }

    public OnUnDoubleClickListener(long delay) {
        mDelay = delay;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // A time of 0 means no click yet, so the first click always passes; with a 500 ms delay,
        // clicks at 1000, 1300 and 1600 ms let only the first and the last through.
        if (mLastClickTime != 0 && now - mLastClickTime < mDelay) {
            return;
        }
        mLastClickTime = now;
        onUnDoubleClick(v);
    }

    public abstract void onUnDoubleClick(View view);
}
