package com.evrirex.parentsmeeting.modules.studycenter.mvp.entity;

import java.io.Serializable;

/**
 * A live class about to start, as the live notice pop-up shows it. sTime and eTime are in
 * seconds; notices whose eTime has passed are dropped when the list arrives. The entity travels
 * in fragment arguments and as JSON in intent extras.
 */
public class LiveNoticeEntity implements Serializable {
    private String stuCouId;
    private String courseId;
    private String planId;
    private String liveType;
    private String trackType;
    private String courseName;
    private String planName;
    private long sTime;
    private long eTime;
    private Action action;

    public String getStuCouId() {
        return stuCouId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getPlanId() {
        return planId;
    }

    public String getLiveType() {
        return liveType;
    }

    public String getTrackType() {
        return trackType;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getPlanName() {
        return planName;
    }

    public long getsTime() {
        return sTime;
    }

    public long geteTime() {
        return eTime;
    }

    public Action getAction() {
        return action;
    }
}
