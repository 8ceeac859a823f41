/*
 * Holds a video's URL and its first-frame value as a mutable pair of strings, set in the
 * constructor and changeable through setters. Neither value is checked, so either may be null.
 */
package com.evrirex.common.business.studycenter;

/**
 * 视频信息
 */
public class VideoResult {


    //视频链接
    private String videoUrl;

    //视频首帧
    private String videoFirstFrame;

    public VideoResult(String videoUrl, String videoFirstFrame) {
        this.videoUrl = videoUrl;
        this.videoFirstFrame = videoFirstFrame;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoFirstFrame() {
        return videoFirstFrame;
    }

    public void setVideoFirstFrame(String videoFirstFrame) {
        this.videoFirstFrame = videoFirstFrame;
    }
}
