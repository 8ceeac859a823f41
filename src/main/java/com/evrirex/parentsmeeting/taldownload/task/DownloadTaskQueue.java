package com.evrirex.parentsmeeting.taldownload.task;

import com.evrirex.parentsmeeting.taldownload.DownloadConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The downloads waiting or running, by key. At most DownloadConfig.getMaxTaskNum() run at the
 * same time, the others wait in priority order; a task marked stopRunning starts at once.
 */
public class DownloadTaskQueue {

    private static volatile DownloadTaskQueue sInstance;

    private final Map<String, TalDownloadTask> mTasks = new ConcurrentHashMap<>();
    private final ExecutorService mUrgentExecutor = Executors.newCachedThreadPool();
    private ThreadPoolExecutor mExecutor;

    public static DownloadTaskQueue getInstance() {
        if (sInstance == null) {
            synchronized (DownloadTaskQueue.class) {
                if (sInstance == null) {
                    sInstance = new DownloadTaskQueue();
                }
            }
        }
        return sInstance;
    }

    public TalDownloadTask getTask(String key) {
        return mTasks.get(key);
    }

    /**
     * Queues the task unless a task with its key is already waiting or running.
     *
     * @return the task that now serves the key
     */
    public synchronized TalDownloadTask start(TalDownloadTask task) {
        TalDownloadTask current = mTasks.get(task.getTaskName());
        if (current != null) {
            return current;
        }
        mTasks.put(task.getTaskName(), task);
        if (task.isStopRunning()) {
            mUrgentExecutor.execute(task);
        } else {
            executor().execute(task);
        }
        return task;
    }

    /**
     * @return true when the task was still waiting to start
     */
    public synchronized boolean remove(TalDownloadTask task) {
        mTasks.remove(task.getTaskName(), task);
        return mExecutor != null && mExecutor.remove(task);
    }

    private ThreadPoolExecutor executor() {
        int max = Math.max(1, DownloadConfig.getInstance().getMaxTaskNum());
        if (mExecutor == null) {
            mExecutor = new ThreadPoolExecutor(max, max, 30, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());
            mExecutor.allowCoreThreadTimeOut(true);
        } else if (mExecutor.getMaximumPoolSize() != max) {
            if (max > mExecutor.getMaximumPoolSize()) {
                mExecutor.setMaximumPoolSize(max);
                mExecutor.setCorePoolSize(max);
            } else {
                mExecutor.setCorePoolSize(max);
                mExecutor.setMaximumPoolSize(max);
            }
        }
        return mExecutor;
    }
}
