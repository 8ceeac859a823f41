package com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.entity;

import java.util.Locale;

/**
 * One mark (a point the teacher or the student marked in the class video) of the mark list.
 */
public class MarkItemEntityV2 {
    private String id;
    private int bizId;
    private int planId;
    /**
     * The mark type; MarkV2Data gives its name and icon.
     */
    private int type;
    /**
     * How the mark is shown in the list: 111 and 112 for the two kinds of marks the server sends, 113 for a screenshot mark added locally.
     */
    private int showType;
    private String label;
    private String title;
    private String content;
    private String image;
    /**
     * Where the mark sits in the video, in seconds.
     */
    private long offset;
    /**
     * Start of the marked part, in seconds.
     */
    private long startOffset;
    /**
     * End of the marked part, in seconds.
     */
    private long endOffset;
    private long videoTime;
    private int score;
    private int sort;
    private String status;
    /**
     * How often the student has studied this mark.
     */
    private int watchTimes;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getStartOffset() {
        return startOffset;
    }

    public void setStartOffset(long startOffset) {
        this.startOffset = startOffset;
    }

    public long getEndOffset() {
        return endOffset;
    }

    public void setEndOffset(long endOffset) {
        this.endOffset = endOffset;
    }

    public long getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(long videoTime) {
        this.videoTime = videoTime;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getWatchTimes() {
        return watchTimes;
    }

    public void setWatchTimes(int watchTimes) {
        this.watchTimes = watchTimes;
    }

    /**
     * The offset as a clock time: "mm:ss", or "h:mm:ss" from one hour on.
     */
    public String getFormatTimeOffset() {
        long seconds = Math.max(0, offset);
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long rest = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, rest);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, rest);
    }
}
