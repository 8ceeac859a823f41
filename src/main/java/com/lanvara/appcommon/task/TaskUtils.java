/*
 * Starts tasks on AsyncTask's shared thread pool where executeOnExecutor exists (Honeycomb and
 * later), so they run in parallel rather than one after another, and falls back to execute on
 * older releases. execute accepts any CommonTask; execute1 accepts any AsyncTask whose parameter
 * type matches the arguments.
 */
package com.lanvara.appcommon.task;

import android.os.AsyncTask;
import android.os.Build;

public class TaskUtils {

    /**
     * 处理异步任务
     *
     * @param t      异步任务
     * @param params 参数：传入的参数，例如Integer,
     */
    public static <P, T extends CommonTask> void execute(T t, P... params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            t.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            t.execute(params);
        }
    }

    public static <P, T extends AsyncTask<P, ?, ?>> void execute1(T t, P... params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            t.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            t.execute(params);
        }
    }
}
