/*
 * Data holder pairing a plan id and a plan pattern number with two lists of playback addresses,
 * one MP4 and one FLV. Getters and setters read and replace the fields directly, and either list
 * is null until set.
 */
package com.evrirex.parentsmeeting.modules.downLoad.entity;

import java.util.List;

/**
 * 大班课播放视屏地址
 */
public class LargeClassVideoPathEntity {
    private int planPattern;
    private int planId;
    private List<String> mp4Path;
    private List<String> flvPath;

    public int getPlanPattern() {
        return planPattern;
    }

    public void setPlanPattern(int planPattern) {
        this.planPattern = planPattern;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public List<String> getMp4Path() {
        return mp4Path;
    }

    public void setMp4Path(List<String> mp4Path) {
        this.mp4Path = mp4Path;
    }

    public List<String> getFlvPath() {
        return flvPath;
    }

    public void setFlvPath(List<String> flvPath) {
        this.flvPath = flvPath;
    }
}
