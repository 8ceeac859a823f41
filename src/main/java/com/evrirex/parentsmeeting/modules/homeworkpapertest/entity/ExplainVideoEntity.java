package com.evrirex.parentsmeeting.modules.homeworkpapertest.entity;

/**
 * One explanation video of a question: its url, name and number; select marks the one playing.
 */
public class ExplainVideoEntity {
    private String path;
    private String name;
    private String videoNum;
    private boolean select;

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(String videoNum) {
        this.videoNum = videoNum;
    }

    public boolean isSelect() {
        return select;
    }
}
