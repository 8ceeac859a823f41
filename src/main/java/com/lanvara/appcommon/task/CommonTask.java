/*
 * Base AsyncTask that runs the subclass's doWork on the background thread and reports to an
 * OnTaskExecuteListener. The listener gets onPreExecute first, then onSucceed(result) when doWork
 * returns true, or onFailed with error (plus result when non-null) when it returns false, and
 * onCancelled once on cancellation. Subclasses pass data back by setting the protected result and
 * error fields inside doWork.
 */
package com.lanvara.appcommon.task;

import android.os.AsyncTask;

/**
 * 该基础类用于启动线程
 * 在上层继承该类 复写doWork()方法来创建相应的任务线程
 */
public abstract class CommonTask extends AsyncTask {

    /**
     * Guards onCancelled so the listener hears about a cancellation only once, whether it comes
     * through cancel() or from AsyncTask itself.
     */
    public boolean isCancelled = false;

    private OnTaskExecuteListener listener;
    private Object params;
    protected Throwable error;
    protected Object result;

    public CommonTask(OnTaskExecuteListener listener) {
        this.listener = listener;
    }

    /**
     * Goes through onCancelled, which sets the flag, calls cancel(true) to interrupt the worker,
     * and notifies the listener on the caller's thread.
     */
    public void cancel() {
        onCancelled();
    }

    protected Boolean doWork() {
        return false;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return doWork();
    }

    public Object getParams() {
        return params;
    }

    public OnTaskExecuteListener getTaskListener() {
        return listener;
    }

    @Override
    protected void onCancelled() {
        if (isCancelled) {
            return;
        }
        isCancelled = true;
        try {
            cancel(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listener != null) {
            listener.onCancelled();
        }
    }

    @Override
    protected void onPostExecute(Object obj) {
        // The unboxing relies on doInBackground returning doWork's Boolean; a null value would
        // throw here.
        Boolean isSuccess = (Boolean) obj;
        if (isSuccess) {
            if (listener != null) {
                listener.onSucceed(result);
            }
        } else {
            // A non-null result selects the two-argument onFailed, so a subclass can report
            // partial data together with a failure.
            if (listener != null && result != null) {
                listener.onFailed(error, result);
                return;
            }
            if (listener != null) {
                listener.onFailed(error);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    public void setParams(Object params) {
        this.params = params;
    }

    public void setTaskListener(OnTaskExecuteListener listener) {
        this.listener = listener;
    }
}
