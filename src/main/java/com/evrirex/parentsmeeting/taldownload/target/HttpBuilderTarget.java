package com.evrirex.parentsmeeting.taldownload.target;

import com.evrirex.parentsmeeting.taldownload.entity.DownloadEntity;
import com.evrirex.parentsmeeting.taldownload.iInterface.annotation.TaskPriorityAnn;
import com.evrirex.parentsmeeting.taldownload.listener.SimpleTaskListener;
import com.evrirex.parentsmeeting.taldownload.task.DownloadTaskQueue;
import com.evrirex.parentsmeeting.taldownload.task.TalDownloadTask;
import com.evrirex.parentsmeeting.taldownload.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes the download of one url (Downloader.creator(owner).load(url)) and starts, cancels or
 * detaches from it. A download of the same url already waiting or running is joined, not
 * started twice.
 */
public class HttpBuilderTarget {

    /** Default priority; smaller values start first. */
    public static final int DEFAULT_PRIORITY = 10;

    private final Object mOwner;
    private final String mUrl;
    private final String mKey;
    private String mFilePath;
    private int mPriority = DEFAULT_PRIORITY;
    private String mTaskType;
    private boolean mStopRunning;
    private final List<SimpleTaskListener> mListeners = new ArrayList<>();

    public HttpBuilderTarget(Object owner, String url) {
        this.mOwner = owner;
        this.mUrl = url;
        this.mKey = CommonUtil.getTaskName(url, null);
    }

    public HttpBuilderTarget setFilePath(String filePath) {
        this.mFilePath = filePath;
        return this;
    }

    public HttpBuilderTarget setPriority(@TaskPriorityAnn int priority) {
        this.mPriority = priority;
        return this;
    }

    /**
     * Kind of the download, kept on its entity for reports (e.g. "UpdateApk").
     */
    public HttpBuilderTarget setTaskType(String taskType) {
        this.mTaskType = taskType;
        return this;
    }

    /**
     * true: starts at once, without waiting for the running downloads.
     */
    public HttpBuilderTarget isStopRunning(boolean stopRunning) {
        this.mStopRunning = stopRunning;
        return this;
    }

    public HttpBuilderTarget addListener(SimpleTaskListener listener) {
        mListeners.add(listener);
        return this;
    }

    /**
     * Starts the download, or joins the one of the same url already waiting or running.
     */
    public TalDownloadTask start() {
        DownloadEntity entity = new DownloadEntity(mKey, mUrl, null, mFilePath);
        entity.setTaskType(mTaskType);
        TalDownloadTask task = new TalDownloadTask(entity, mPriority, mStopRunning);
        for (SimpleTaskListener listener : mListeners) {
            task.addListener(mOwner, listener);
        }
        TalDownloadTask current = DownloadTaskQueue.getInstance().start(task);
        if (current != task) {
            for (SimpleTaskListener listener : mListeners) {
                current.addListener(mOwner, listener);
            }
        }
        return current;
    }

    /**
     * Cancels the download of this url, if one is waiting or running.
     */
    public void cancel() {
        TalDownloadTask task = DownloadTaskQueue.getInstance().getTask(mKey);
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * Stops telling this owner about the download of the url; the download goes on.
     */
    public void unListener(String url) {
        TalDownloadTask task = DownloadTaskQueue.getInstance().getTask(CommonUtil.getTaskName(url, null));
        if (task != null) {
            task.removeListeners(mOwner);
        }
    }
}
