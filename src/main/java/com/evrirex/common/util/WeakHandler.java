/*
 * Handler that keeps only a weak reference to a Context, so queued messages do not keep that
 * context reachable. Subclasses read it through getWeak and must handle null once it has been
 * collected.
 */
package com.evrirex.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 弱引用的 Handler
 */
public class WeakHandler extends Handler {

    private WeakReference<Context> mWeak;

    public WeakHandler(Context weak) {
        super();
        mWeak = new WeakReference<>(weak);
    }

    public WeakHandler(Context weak, Callback callback) {
        super(callback);
        mWeak = new WeakReference<>(weak);
    }

    protected Context getWeak() {
        // Returns null once the referenced context has been garbage collected.
        return mWeak == null ? null : mWeak.get();
    }

    @Override
    public void handleMessage(Message msg) {
        Context context = getWeak();
        if (context == null) {
            return;
        }
    }

}
