/*
 * Parcels the coach id and live type of an experience lesson that is played back. No setter exists
 * for coachTeacherId, so here it is filled only from a parcel, while liveType can be changed after
 * construction. Both ints travel as tagged Integer values in the same order on write and read, and
 * a null slot reads back as 0.
 */
package com.evrirex.parentsmeeting.module.videoplayer.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Coach and live type of an experience lesson that is played back.
 */
public class ExpLiveInfo implements Parcelable {
    private int coachTeacherId;
    private int liveType;

    public int getCoachTeacherId() {
        return coachTeacherId;
    }

    /**
     * liveType has no getter; here it only leaves this object through writeToParcel.
     */
    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public ExpLiveInfo() {
    }

    protected ExpLiveInfo(Parcel in) {
        Integer coachTeacherIdValue = (Integer) in.readValue(ExpLiveInfo.class.getClassLoader());
        coachTeacherId = coachTeacherIdValue != null ? coachTeacherIdValue : 0;
        Integer liveTypeValue = (Integer) in.readValue(ExpLiveInfo.class.getClassLoader());
        liveType = liveTypeValue != null ? liveTypeValue : 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(coachTeacherId);
        dest.writeValue(liveType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExpLiveInfo> CREATOR = new Creator<ExpLiveInfo>() {
        @Override
        public ExpLiveInfo createFromParcel(Parcel in) {
            return new ExpLiveInfo(in);
        }

        @Override
        public ExpLiveInfo[] newArray(int size) {
            return new ExpLiveInfo[size];
        }
    };
}
