/*
 * Carries an experience lesson's time window and its grade and term ids between components as a
 * Parcelable. Fields are set once, by the full constructor or by reading a parcel, and are then
 * only read through getters, since there are no setters. writeToParcel and the Parcel constructor
 * handle the same five values in the same order. Each value is type-tagged by writeValue and read
 * back in sequence, so changing the order in one method alone breaks unparceling.
 */
package com.evrirex.parentsmeeting.module.videoplayer.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Time window (milliseconds) and grade/term of an experience lesson played like a live.
 */
public class ExpAutoLive implements Parcelable {
    /**
     * Start, end and reference current time, in milliseconds; all three are 0 after the empty
     * constructor.
     */
    private long startTime;
    private long endTime;
    private long nowTime;
    private String gradId;
    private String termId;

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getNowTime() {
        return nowTime;
    }

    public String getGradId() {
        return gradId;
    }

    public String getTermId() {
        return termId;
    }

    public ExpAutoLive() {
    }

    protected ExpAutoLive(Parcel in) {
        // readValue gives back the boxed Long that writeValue stored; a null slot becomes 0
        // instead of failing on unboxing.
        Long startTimeValue = (Long) in.readValue(ExpAutoLive.class.getClassLoader());
        startTime = startTimeValue != null ? startTimeValue : 0L;
        Long endTimeValue = (Long) in.readValue(ExpAutoLive.class.getClassLoader());
        endTime = endTimeValue != null ? endTimeValue : 0L;
        Long nowTimeValue = (Long) in.readValue(ExpAutoLive.class.getClassLoader());
        nowTime = nowTimeValue != null ? nowTimeValue : 0L;
        gradId = (String) in.readValue(ExpAutoLive.class.getClassLoader());
        termId = (String) in.readValue(ExpAutoLive.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(startTime);
        dest.writeValue(endTime);
        dest.writeValue(nowTime);
        dest.writeValue(gradId);
        dest.writeValue(termId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExpAutoLive> CREATOR = new Creator<ExpAutoLive>() {
        @Override
        public ExpAutoLive createFromParcel(Parcel in) {
            return new ExpAutoLive(in);
        }

        @Override
        public ExpAutoLive[] newArray(int size) {
            return new ExpAutoLive[size];
        }
    };

    /**
     * Full constructor used when the values are already known; the empty one leaves every time at
     * 0 and both ids null.
     */
    public ExpAutoLive(long startTime, long endTime, long nowTime, String gradId, String termId) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.nowTime = nowTime;
        this.gradId = gradId;
        this.termId = termId;
    }
}
