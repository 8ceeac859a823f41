/*
 * Holds one mark read from the server, with its ids, video time, offset, image and whether a
 * teacher made it. It also turns the offset into an hours:minutes:seconds label for display.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.entitiy;

import android.text.TextUtils;

public class MarkItemEntity {

    private String id;//标记id
    private int bizId;//业务id
    private int planId;//计划id
    private long videoTime;
    private String image;
    private long offset;
    private String formatTime;
    /**
     * Boxed, so it stays null until it is set; the parser in this document sets it for every item
     * it builds.
     */
    private Boolean teacherMark;

    public Boolean getTeacherMark() {
        return teacherMark;
    }

    public void setTeacherMark(Boolean teacherMark) {
        this.teacherMark = teacherMark;
    }
    public void setOffset(long offset) {
        this.offset = offset;
    }
    public long getOffset() {
        return offset;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getBizId() {
        return bizId;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public long getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(long videoTime) {
        this.videoTime = videoTime;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Formats offset on the first call and caches the text in formatTime, so later calls return
     * that same label while it is non-empty.
     */
    public String getFormatTimeOffset() {
        if(TextUtils.isEmpty(formatTime)) {
            this.formatTime = generateTime(this.offset);
        }
        return this.formatTime;
    }


    /**
     * Treats time as seconds and does not wrap hours, so 3725 gives 01:02:05 and 90000 gives
     * 25:00:00.
     */
    private String generateTime(long time) {
        int totalSeconds = (int) time;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }
}
