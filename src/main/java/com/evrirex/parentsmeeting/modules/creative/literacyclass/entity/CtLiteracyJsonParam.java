/*
 * Carries the literacy detail page's launch arguments between components as a Parcelable.
 * writeToParcel writes six strings and then two ints, the Parcel constructor reads them back in
 * that same order, and CREATOR is how Android rebuilds the object from the parcel.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the literacy course detail page is opened with: the student's course, the course and the
 * plan (id and name), where it was opened from (sourceType, fromType) and the course type.
 */
public class CtLiteracyJsonParam implements Parcelable {

    private String stuCouId;
    private String courseId;
    private String courseName;
    private String planId;
    private String planName;
    private String sourceType;
    private int courseType;
    private int fromType;

    /**
     * Empty instance with null strings and zero ints. The detail activity falls back to it when
     * the launch intent carries no parameter.
     */
    public CtLiteracyJsonParam() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Parcel fields have no
     * names, so reordering, adding or removing a field in one method without the other shifts
     * every value that follows.
     */
    protected CtLiteracyJsonParam(Parcel in) {
        stuCouId = in.readString();
        courseId = in.readString();
        courseName = in.readString();
        planId = in.readString();
        planName = in.readString();
        sourceType = in.readString();
        courseType = in.readInt();
        fromType = in.readInt();
    }

    /**
     * Strings come first and the two ints last. This order is the wire format that the Parcel
     * constructor expects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stuCouId);
        dest.writeString(courseId);
        dest.writeString(courseName);
        dest.writeString(planId);
        dest.writeString(planName);
        dest.writeString(sourceType);
        dest.writeInt(courseType);
        dest.writeInt(fromType);
    }

    /**
     * Returns 0 because none of the fields is a file descriptor or another special object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by reflection to unparcel the object, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<CtLiteracyJsonParam> CREATOR = new Creator<CtLiteracyJsonParam>() {
        @Override
        public CtLiteracyJsonParam createFromParcel(Parcel source) {
            return new CtLiteracyJsonParam(source);
        }

        @Override
        public CtLiteracyJsonParam[] newArray(int size) {
            return new CtLiteracyJsonParam[size];
        }
    };

    public String getStuCouId() {
        return stuCouId;
    }

    public void setStuCouId(String stuCouId) {
        this.stuCouId = stuCouId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }
}
