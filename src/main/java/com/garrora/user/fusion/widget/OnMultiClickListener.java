package com.garrora.user.fusion.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets through one click per interval, so a double tap sends one request.
 */
public abstract class OnMultiClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 800;

    private long lastClickTime;

    public abstract void onRealClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_INTERVAL) {
            lastClickTime = now;
            onRealClick(v);
        }
    }
}
