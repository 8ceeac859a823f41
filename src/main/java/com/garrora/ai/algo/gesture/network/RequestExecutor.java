/*
 * Keeps one shared two-thread pool for request tasks and limits how often callers may start a
 * request. canRequest checks connectivity, the time since the last accepted call and whether the
 * pool's queue is full; the caller then gives its task to execute2. Tasks that arrive while both
 * threads are busy and eight are queued, or after shutdown, are silently dropped by the discard
 * policy.
 */
package com.garrora.ai.algo.gesture.network;

import android.content.Context;

import com.garrora.ai.algo.gesture.TalGestureLog;
import com.garrora.ai.algo.gesture.util.NetworkUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 工具类 线程池 用于执行请求等任务
 */
public class RequestExecutor {

    private static final String TAG = "b";
    private long intervalMillis = 10000; //发起请求的时间间隔
    private ExecutorService executor; // 线程池
    /**
     * Starts at zero, so the first canRequest call always passes the interval check.
     */
    private long lastCallTime; //上笔数据发送时间

    /**
     * 获取单例对象
     */
    public static RequestExecutor getInstance() {
        return RequestExecutor.InstanceHolder.INSTANCE;
    }

    /**
     * 初始化线程池
     */
    private RequestExecutor() {
        initExecutor();
    }

    /**
     * 获取当前线程池
     */
    private ExecutorService getExecutor() {
        return executor;
    }

    /**
     * 初始化线程池
     */
    private void initExecutor() {
        // Core and maximum size are both 2, so the pool never grows and the 1 ms keep-alive does
        // not end its core threads. The queue capacity 8 must match the value checked in
        // isQueueFull.
        executor = new ThreadPoolExecutor(2, 2, 1,
                TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(8),
                new ThreadPoolExecutor.DiscardPolicy());
    }

    /**
     * 设置获取数据间隔
     */
    public void setIntervalSeconds(int seconds) {
        // Accepts 2 to 1800 seconds: 5 sets 5000 ms, while 1 or 3600 leaves the interval
        // unchanged.
        if (seconds >= 2 && seconds <= 30 * 60) intervalMillis = seconds * 1000;
    }

    /**
     * 执行任务
     */
    public void execute2(Runnable command) {
        getExecutor().execute(command);
    }

    /**
     * 是否可以请求 如果是则更新时间 如果线程池满了则返回不可请求
     */
    public boolean canRequest(Context context) {

        if (!NetworkUtil.isConnected(context)) { //如果当前网络未连接
            TalGestureLog.i(TAG, "no network:");
            return false;
        }

        long currentTimeMillis = System.currentTimeMillis();
        long elapsedTime = currentTimeMillis - lastCallTime;

        if (elapsedTime < intervalMillis) return false; //距上次请求的时间小于间隔 则返回不可请求

        // The time is updated before the queue check, so a call refused because the queue is full
        // still starts a new interval.
        lastCallTime = currentTimeMillis; //更新上笔数据获取时间

        if (isQueueFull()) {
            TalGestureLog.i(TAG, "isPooFull:");
            return false;
        }
        return true;

    }

    /**
     * 判断队列中任务是否达到上限
     */
    public boolean isQueueFull() {
        ThreadPoolExecutor exeRef = (ThreadPoolExecutor) executor;
        int taskCount = exeRef.getPoolSize(); //线程池中当前的线程数
        int completedTaskCount = exeRef.getQueue().size(); //等待执行的任务数

        // Only waiting tasks are counted, and they are compared against the queue capacity of 8.
        return completedTaskCount == 8;
    }

    /**
     * 关闭
     */
    public void shutdown() {
        if (executor != null) {
            // Queued tasks still run, but the singleton is never rebuilt, so tasks given to
            // execute2 afterwards are discarded.
            executor.shutdown();
        }
    }

    /**
     * 更新上笔数据获取时间
     */
    public void updateLastCallTime() {
        lastCallTime = System.currentTimeMillis();
    }

    private static class InstanceHolder {
        /**
         * Created on the first getInstance call through class initialization, which the JVM
         * performs once and thread-safely.
         */
        private static final RequestExecutor INSTANCE = new RequestExecutor();
    }
}
