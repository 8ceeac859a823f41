package com.evrirex.common.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * A Handler tied to a lifecycle: when the owner is destroyed its pending messages and callbacks are
 * dropped, and later ones are not delivered, so nothing runs on a finished page.
 */
public class XesSafeHandler extends Handler implements LifecycleEventObserver {

    private volatile boolean destroyed;

    public XesSafeHandler(LifecycleOwner lifecycleOwner) {
        this(Looper.getMainLooper(), lifecycleOwner);
    }

    public XesSafeHandler(Looper looper, LifecycleOwner lifecycleOwner) {
        super(looper);
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            destroyed = true;
        } else {
            lifecycleOwner.getLifecycle().addObserver(this);
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            destroyed = true;
            removeCallbacksAndMessages(null);
            source.getLifecycle().removeObserver(this);
        }
    }

    @Override
    public void dispatchMessage(@NonNull Message msg) {
        if (!destroyed) {
            super.dispatchMessage(msg);
        }
    }
}
