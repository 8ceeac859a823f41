package com.lanvara.appcommon.task;

/**
 * Stages of a CommonTask, on the main thread.
 */
public interface OnTaskExecuteListener {

    void onPreExecute();

    void onSucceed(Object result);

    void onFailed(Throwable error);

    /** Failed, with a partial result. */
    void onFailed(Throwable error, Object result);

    void onCancelled();
}
