/*
 * Describes a download whose bytes go to a sibling of the destination path named with a
 * ".download" suffix. The task counts as downloaded once the destination itself exists, and
 * completion hands the partial file and the destination to renameFile.
 */
package com.evrirex.common.download.task;

import java.io.File;

/**
 * 【业务】主下载
 */
public class BusinessTask extends DownloadTask {
    private final String fileUrl, fileMd5, dstPath;
    private final long fileLen;

    public BusinessTask(String fileUrl, String fileMd5, long fileLen, String dstPath) {
        this.fileUrl = fileUrl;
        this.fileMd5 = fileMd5;
        this.fileLen = fileLen;
        this.dstPath = dstPath;
    }

    @Override
    public File getDownFile() {
        // The suffix keeps an unfinished download from satisfying downloaded(), which checks only
        // dstPath.
        return new File(dstPath + ".download");
    }

    @Override
    public long getFileSize() {
        return fileLen;
    }

    @Override
    public String getFileUrl() {
        return fileUrl;
    }

    @Override
    public String getFileMd5() {
        return fileMd5;
    }

    @Override
    public boolean downloaded() {
        File file = new File(dstPath);
        return file.exists();
    }

    @Override
    public boolean onComplete() {
        return renameFile(getDownFile(), new File(dstPath));
    }

    @Override
    public String getTaskName() {
        return "business";
    }

    @Override
    public int getTaskOrder() {
        // Returns 0, the same order CourseV2Task reports.
        return 0;
    }
}
