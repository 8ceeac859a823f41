package com.evrirex.common.util;

import android.app.Activity;
import android.os.CountDownTimer;

import com.evrirex.common.base.XrsCrashReport;

/**
 * Counts down a page's idle time; it is restarted on every touch. When it runs out the page has
 * been left untouched for the whole time, which is logged.
 */
public class CountTimer extends CountDownTimer {

    private final Activity activity;

    public CountTimer(long millisInFuture, long countDownInterval, Activity activity) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        XrsCrashReport.d(activity.getClass().getSimpleName(), "idle timeout");
    }
}
