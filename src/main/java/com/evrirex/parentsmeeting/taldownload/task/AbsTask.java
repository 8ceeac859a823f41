package com.evrirex.parentsmeeting.taldownload.task;

import com.evrirex.parentsmeeting.taldownload.entity.AbsEntity;

/**
 * A download the downloader runs.
 */
public abstract class AbsTask {

    public abstract AbsEntity getEntity();

    /**
     * Stops the download and drops what it wrote; listeners get onTaskCancel.
     */
    public abstract void cancel();

    public String getTaskName() {
        return getEntity().getKey();
    }

    public String getUrl() {
        return getEntity().getUrl();
    }

    public String getFilePath() {
        return getEntity().getFilePath();
    }

    public long getFileSize() {
        return getEntity().getFileSize();
    }
}
