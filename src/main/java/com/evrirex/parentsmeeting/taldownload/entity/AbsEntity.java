package com.evrirex.parentsmeeting.taldownload.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * What the downloader knows about one download: where it comes from and goes to, how big it is
 * and how it went.
 */
public abstract class AbsEntity {

    /** Name of the task; the same request always gets the same key. */
    protected String key;
    /** Url in use now: the main url, or a backup url after switching. */
    protected String url;
    protected List<String> backupUrls = new ArrayList<>();
    protected String filePath;
    /** Bytes; 0 or less while unknown. */
    protected long fileSize;
    /** Bytes written so far. */
    protected long currentProgress;
    /** Bytes per second of the last second. */
    protected long speed;
    protected int netCode;
    protected boolean switchUrl;
    protected String taskType;

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(long currentProgress) {
        this.currentProgress = currentProgress;
    }

    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public int getNetCode() {
        return netCode;
    }

    public void setNetCode(int netCode) {
        this.netCode = netCode;
    }

    /**
     * Whether the file came (or comes) from a backup url instead of the main one.
     */
    public boolean isSwitchUrl() {
        return switchUrl;
    }

    /**
     * Moves on to the next backup url.
     *
     * @return false when no backup url is left
     */
    public boolean switchToNextUrl() {
        if (backupUrls.isEmpty()) {
            return false;
        }
        url = backupUrls.remove(0);
        switchUrl = true;
        return true;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }
}
