package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.util;

import android.os.CountDownTimer;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/**
 * A count-down timer bound to a lifecycle: it is cancelled when the lifecycle is destroyed, so no
 * tick reaches a page that is gone.
 */
public abstract class LifecycleCountDownTimer extends CountDownTimer implements DefaultLifecycleObserver {
    private Lifecycle lifecycle;

    /**
     * @param millisInFuture    time until onFinish
     * @param countDownInterval time between ticks
     * @param lifecycle         the lifecycle the timer lives in; null binds it to none
     */
    public LifecycleCountDownTimer(long millisInFuture, long countDownInterval, Lifecycle lifecycle) {
        super(millisInFuture, countDownInterval);
        this.lifecycle = lifecycle;
        if (lifecycle != null) {
            lifecycle.addObserver(this);
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        cancel();
        if (lifecycle != null) {
            lifecycle.removeObserver(this);
            lifecycle = null;
        }
    }
}
