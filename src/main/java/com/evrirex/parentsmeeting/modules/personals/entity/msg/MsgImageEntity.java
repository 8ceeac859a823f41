/*
 * Holds the state of one picture message. Only url has no setter, so the local file, pixel size
 * and upload state can be changed after creation while the picture is being sent.
 */
package com.evrirex.parentsmeeting.modules.personals.entity.msg;

/**
 * A picture message: url, local file while sending, size in pixels and upload state (1 uploading,
 * 2 done, 3 failed).
 */
public class MsgImageEntity {
    private String url;
    private String filePath;
    private int width;
    private int height;
    /**
     * Stays 0 until set, which is none of the listed states.
     */
    private int uploadStatus;

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }
}
