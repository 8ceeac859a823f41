package com.evrirex.common.http;

import org.xutils.xutils.common.Callback;

/**
 * A {@link Callback.ProgressCallback} whose progress and state steps do nothing, so a caller only
 * writes the outcome methods (onSuccess, onError, onCancelled).
 */
public abstract class CommonRequestCallBack<T> implements Callback.ProgressCallback<T> {

    @Override
    public void onWaiting() {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
    }

    @Override
    public void onFinished() {
    }
}
