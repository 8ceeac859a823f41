package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.entity;

/**
 * A student the teacher put on the mic in a video call. In recorded classes the student's part
 * comes as a video (mp4url), beginTime seconds into the class and duration seconds long.
 */
public class StudentEntity {
    private final String id;
    private final String name;
    private String className;
    private boolean onMic;
    private String mp4url;
    private int beginTime;
    private int duration;

    public StudentEntity(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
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

    public boolean isOnMic() {
        return onMic;
    }

    public void setOnMic(boolean onMic) {
        this.onMic = onMic;
    }

    public String getMp4url() {
        return mp4url;
    }

    public void setMp4url(String mp4url) {
        this.mp4url = mp4url;
    }

    public int getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
