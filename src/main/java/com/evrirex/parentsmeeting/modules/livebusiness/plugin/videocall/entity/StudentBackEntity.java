/*
 * Holds one student's recorded call part for playback. stuId and name are fixed at construction;
 * the other fields are filled in later through setters. Unset strings stay null and unset times
 * stay 0.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.entity;

/**
 * A student's recorded video-call part in playback: from beginTime to endTime (seconds of the
 * playback) the video at videoUrl plays in the call window.
 */
public class StudentBackEntity {
    private final String stuId;
    private final String name;
    private String className;
    private String interactId;
    private String videoUrl;
    /**
     * Seconds of the playback. Nothing here checks that beginTime is not greater than endTime.
     */
    private int beginTime;
    private int endTime;

    public StudentBackEntity(String stuId, String name) {
        this.stuId = stuId;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getInteractId() {
        return interactId;
    }

    public void setInteractId(String interactId) {
        this.interactId = interactId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }
}
