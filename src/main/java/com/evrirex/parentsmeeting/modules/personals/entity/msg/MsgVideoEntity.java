/*
 * Holds one video message. The url, size and length can be set after creation, while filePath can
 * only be read here and previewUrl can only be written.
 */
package com.evrirex.parentsmeeting.modules.personals.entity.msg;

/**
 * A video message: video url, preview picture, local file, size in pixels and length.
 */
public class MsgVideoEntity {
    private String url;
    private String previewUrl;
    private String filePath;
    /**
     * Width and height stay 0 until set, so a caller dividing one by the other must handle that.
     */
    private int width;
    private int height;
    private int duration;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getFilePath() {
        return filePath;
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

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
