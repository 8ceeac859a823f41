/*
 * Carries four id strings, for grades, subjects, courses and course types, and can be passed as a
 * Parcel; unlike the other Parcelable entities in this package it does not implement Serializable.
 * writeToParcel and the Parcel constructor use the same order, gradeIds, subjectIds, courseIds,
 * courseTypes, and toString prints all four fields.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderSuccessBuryEntity implements Parcelable{

    /**
     * Each id field is a single string; nothing here splits or checks it, so how several ids are
     * joined is left to whoever sets it.
     */
    private String gradeIds;
    private String subjectIds;
    private String courseIds;
    private String courseTypes;

    public String getGradeIds() {
        return gradeIds;
    }

    public void setGradeIds(String gradeIds) {
        this.gradeIds = gradeIds;
    }

    public String getSubjectIds() {
        return subjectIds;
    }

    public void setSubjectIds(String subjectIds) {
        this.subjectIds = subjectIds;
    }

    public String getCourseIds() {
        return courseIds;
    }

    public void setCourseIds(String courseIds) {
        this.courseIds = courseIds;
    }

    public String getCourseTypes() {
        return courseTypes;
    }

    public void setCourseTypes(String courseTypes) {
        this.courseTypes = courseTypes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.gradeIds);
        dest.writeString(this.subjectIds);
        dest.writeString(this.courseIds);
        dest.writeString(this.courseTypes);
    }

    public OrderSuccessBuryEntity() {
    }

    protected OrderSuccessBuryEntity(Parcel in) {
        this.gradeIds = in.readString();
        this.subjectIds = in.readString();
        this.courseIds = in.readString();
        this.courseTypes = in.readString();
    }

    public static final Parcelable.Creator<OrderSuccessBuryEntity> CREATOR = new Parcelable.Creator<OrderSuccessBuryEntity>() {
        @Override
        public OrderSuccessBuryEntity createFromParcel(Parcel source) {
            return new OrderSuccessBuryEntity(source);
        }

        @Override
        public OrderSuccessBuryEntity[] newArray(int size) {
            return new OrderSuccessBuryEntity[size];
        }
    };

    @Override
    public String toString() {
        // Null fields print as the word null inside the quotes: with only gradeIds set to "3", the
        // result begins OrderSuccessBuryEntity{gradeIds='3', subjectIds='null'.
        return "OrderSuccessBuryEntity{" +
                "gradeIds='" + gradeIds + '\'' +
                ", subjectIds='" + subjectIds + '\'' +
                ", courseIds='" + courseIds + '\'' +
                ", courseTypes='" + courseTypes + '\'' +
                '}';
    }
}
