package com.evrirex.lib.framework;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Receives the result of a piece of work on the main thread. Messages sent to it are passed to
 * {@link #handleExternalMessage(Message)}.
 *
 * @param <T> type of the result
 */
public abstract class ResultHandler<T> extends Handler {

    public ResultHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public final void handleMessage(Message msg) {
        handleExternalMessage(msg);
    }

    /**
     * The work was cancelled.
     *
     * @param code why
     */
    public void onCancel(int code) {
    }

    protected void handleExternalMessage(Message msg) {
    }
}
