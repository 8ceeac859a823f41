/*
 * Builds one TalDownloadTask per request and queues only those not marked downloaded, all sharing
 * one SimpleTaskListener made inside start(). That listener forwards per-file running, complete
 * and fail events to mListener. It turns every complete, fail or cancel into one step of the ended
 * counter, which starts at the number of downloaded requests. taskList keeps every task in request
 * order and is what the group callbacks receive; mListener is read at each event, so a later
 * setListener affects events still to come.
 */
package com.evrirex.parentsmeeting.taldownload.target;

import android.text.TextUtils;

import com.evrirex.parentsmeeting.taldownload.entity.DownloadEntity;
import com.evrirex.parentsmeeting.taldownload.iInterface.annotation.TaskPriorityAnn;
import com.evrirex.parentsmeeting.taldownload.listener.SimpleGroupTaskListener;
import com.evrirex.parentsmeeting.taldownload.listener.SimpleTaskListener;
import com.evrirex.parentsmeeting.taldownload.task.AbsTask;
import com.evrirex.parentsmeeting.taldownload.task.DownloadTaskQueue;
import com.evrirex.parentsmeeting.taldownload.task.TalDownloadTask;
import com.evrirex.parentsmeeting.taldownload.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads a group of files and reports on the group as a whole: each file's progress, how many
 * files ended, and the end of the last one. Requests marked downloaded count as ended at once.
 */
public class HttpGroupBuilderTarget {

    /**
     * Owner under which the group's listener is added to each task, so
     * TalDownloadTask.removeListeners(owner) detaches it.
     */
    private final Object mOwner;
    private final List<GroupTaskRequest> mRequests;
    /**
     * Starts as a new SimpleGroupTaskListener, so start() has a listener to call even if
     * setListener is never used.
     */
    private SimpleGroupTaskListener mListener = new SimpleGroupTaskListener();

    /**
     * One file of a group.
     */
    public static class GroupTaskRequest {
        /**
         * Together with cdns this names the task through CommonUtil.getTaskName, so requests with
         * the same url and backup list share one queued download.
         */
        public String downUrl;
        /** Expected MD5; may be empty. */
        public String fileMD5;
        /** Expected size in bytes; 0 or less when unknown. */
        public long fileSize;
        /** Backup urls, tried in order when downUrl fails; may be null. */
        public List<String> cdns;
        @TaskPriorityAnn
        public int priority = HttpBuilderTarget.DEFAULT_PRIORITY;
        /** The size is not known beforehand, so it is not checked. */
        public boolean unknownSize;
        public String taskType;
        public String filePath;
        /** The file is already in place: nothing to download. */
        public boolean downloaded;

        /**
         * Two requests are equal when they fetch the same url into the same file.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof GroupTaskRequest)) {
                return false;
            }
            GroupTaskRequest other = (GroupTaskRequest) o;
            // Only url and path count, not cdns or sizes; TextUtils.equals treats two nulls as
            // equal.
            return TextUtils.equals(downUrl, other.downUrl) && TextUtils.equals(filePath, other.filePath);
        }

        @Override
        public int hashCode() {
            return Objects.hash(downUrl, filePath);
        }
    }

    public HttpGroupBuilderTarget(Object owner, List<GroupTaskRequest> requests) {
        this.mOwner = owner;
        this.mRequests = requests;
    }

    public HttpGroupBuilderTarget setListener(SimpleGroupTaskListener listener) {
        this.mListener = listener;
        return this;
    }

    public void start() {
        // Synchronized because callbacks arrive on download threads while this thread may still be
        // replacing entries below.
        final List<AbsTask> taskList = Collections.synchronizedList(new ArrayList<AbsTask>());
        // Total includes downloaded requests: with 3 requests and 1 downloaded, ended starts at 1
        // and the group completes after the other two end.
        final int total = mRequests.size();
        final AtomicInteger ended = new AtomicInteger();
        final long startTime = System.currentTimeMillis();
        List<TalDownloadTask> toStart = new ArrayList<>();
        for (GroupTaskRequest request : mRequests) {
            DownloadEntity entity = new DownloadEntity(CommonUtil.getTaskName(request.downUrl, request.cdns),
                    request.downUrl, request.cdns, request.filePath);
            entity.setTaskType(request.taskType);
            if (!request.unknownSize && request.fileSize > 0) {
                entity.setFileSize(request.fileSize);
            }
            if (!TextUtils.isEmpty(request.fileMD5)) {
                entity.setServiceMd5(request.fileMD5);
            }
            // stopRunning is false, so these tasks wait in the queue's priority order for a free
            // place.
            TalDownloadTask task = new TalDownloadTask(entity, request.priority, false);
            taskList.add(task);
            if (request.downloaded) {
                ended.incrementAndGet();
            } else {
                toStart.add(task);
            }
        }
        // Every request was downloaded, so completion is reported at once, on this thread, with no
        // running or count events.
        if (toStart.isEmpty()) {
            mListener.onTaskGroupComplete(taskList);
            return;
        }
        SimpleTaskListener taskListener = new SimpleTaskListener() {
            @Override
            public void onTaskRunning(AbsTask task, String filePath, long currentSize) {
                mListener.onTaskRunning(task, filePath, currentSize);
                long size = task.getFileSize();
                // This file's own percent, 0 when its size is unknown; 512 of 2048 bytes gives
                // 25.0.
                double percent = size > 0 ? currentSize * 100.0 / size : 0;
                mListener.onTaskGroupRunning(taskList, task, percent, task.getEntity().getSpeed(),
                        System.currentTimeMillis() - startTime);
            }

            @Override
            public void onTaskComplete(AbsTask task) {
                mListener.onTaskComplete(task);
                onTaskEnd(task, 100);
            }

            @Override
            public void onTaskFail(AbsTask task, String msg) {
                int code = task.getEntity().getNetCode();
                // A positive net code is passed on; 0 or less becomes -1.
                mListener.onTaskFail(task, code > 0 ? code : -1, msg);
                onTaskEnd(task, 0);
            }

            @Override
            public void onTaskCancel(AbsTask task) {
                // A cancel only counts toward the group; no per-file event is forwarded.
                onTaskEnd(task, 0);
            }

            private void onTaskEnd(AbsTask task, double percent) {
                // incrementAndGet gives each ending a distinct number even across threads, so only
                // one ending can see completeNum equal to total.
                int completeNum = ended.incrementAndGet();
                // Group percent counts ended files, so the 2nd of 4 gives 50.0; the percent
                // argument is this file's, 100 on complete and 0 on fail or cancel.
                mListener.onTaskGroupCount(task, completeNum * 100.0 / total, completeNum, total, percent,
                        task.getEntity().getSpeed(), System.currentTimeMillis() - startTime);
                if (completeNum == total) {
                    mListener.onTaskGroupComplete(taskList);
                }
            }
        };
        // The listener is added before queuing so a task that starts at once misses no events.
        for (TalDownloadTask task : toStart) {
            task.addListener(mOwner, taskListener);
            TalDownloadTask current = DownloadTaskQueue.getInstance().start(task);
            // The queue returned the task already serving this key, and this task was not queued.
            if (current != task) {
                // The same file is already being fetched: follow that download instead.
                taskList.set(taskList.indexOf(task), current);
                current.addListener(mOwner, taskListener);
            }
        }
    }
}
