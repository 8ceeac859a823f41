/*
 * Serial download queue keyed by URL, with every method synchronized on the instance. put
 * registers a task and queues its URL; nextTask moves the head of the waiting list into the
 * downloading list and starts it only when nothing is downloading; finish drops the URL and calls
 * nextTask to start the following one.
 */
package com.garrora.evrirex.hybrid.download;

import com.garrora.evrirex.hybrid.api.download.TalDownloadTask;
import com.garrora.evrirex.hybrid.log.HybridLogManager;

import java.util.ArrayList;
import java.util.HashMap;

class HybridTaskManager {

    private HashMap<String, TalDownloadTask> taskMap = new HashMap<>();
    private ArrayList<String> downloadingTask = new ArrayList<>();
    private ArrayList<String> waitingTask = new ArrayList<>();

    /**
     * 获取下载任务
     *
     * @param url
     * @return
     */
    synchronized TalDownloadTask get(String url) {
        return taskMap.get(url);
    }

    /**
     * 添加下载任务
     *
     * @param url
     * @param task
     * @param now  true：优先下载 false:排队下载
     */
    synchronized void put(String url, TalDownloadTask task, boolean now) {
        HybridLogManager.d("HybridTaskManager add download task priority :" + (now ? "high" : "low") + " -- url : " + url);
        // A URL still registered, whether waiting or downloading, is dropped, so the earlier task
        // object stays in charge.
        if (taskMap.get(url) != null) {
            HybridLogManager.d("HybridTaskManager add download task repeat drop");
            return;
        }
        taskMap.put(url, task);
        if (now) {
            // High priority goes to the front: waiting [a, b] plus c with now=true becomes [c, a,
            // b].
            waitingTask.add(0, url);
        } else {
            waitingTask.add(url);
        }
    }

    /**
     * 完成下载任务
     *
     * @param url
     */
    synchronized void finish(String url) {
        taskMap.remove(url);
        downloadingTask.remove(url);
        nextTask();
    }

    /**
     * 尝试从队列取出一个任务执行
     */
    synchronized void nextTask() {
        if (taskMap.isEmpty()) {
            return;
        }
        // put starts nothing itself, so a queued URL waits until nextTask or a finish call reaches
        // this check.
        if (downloadingTask.isEmpty() && !waitingTask.isEmpty()) {//保证同一时刻只有一个下载任务在执行
            String url = waitingTask.remove(0);
            downloadingTask.add(url);
            HybridLogManager.i("HybridTaskManager next task : " + url);
            start(url);
        }
    }


    private synchronized void start(String url) {
        TalDownloadTask task = get(url);
        if (task != null) {
            HybridLogManager.d("HybridTaskManager start task : " + url);
            task.start();
        }
    }
}
