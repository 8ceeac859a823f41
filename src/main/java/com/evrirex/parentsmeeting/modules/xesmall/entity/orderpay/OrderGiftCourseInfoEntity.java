/*
 * Carries one gifted course between screens either as a Parcelable or through Java serialization.
 * writeToParcel and the Parcel constructor move the same five strings in the same order, and
 * CREATOR is the entry point Android uses to rebuild instances from a Parcel. Apart from that, the
 * class is a plain getter and setter holder.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 支付成功赠送的一门课程：课程名、学科与学期、标签
 */
public class OrderGiftCourseInfoEntity implements Parcelable, Serializable {

    private String courseId;
    private String courseName;
    private String subjectName;
    private String termName;
    private String tag;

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

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getTermName() {
        return termName;
    }

    public void setTermName(String termName) {
        this.termName = termName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Needed for setters-based construction and for deserialization tools, since the Parcel
     * constructor below is protected.
     */
    public OrderGiftCourseInfoEntity() {
    }

    @Override
    public int describeContents() {
        // 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format: the Parcel constructor must read the same five
        // strings in this exact order, or each value lands in the wrong field.
        dest.writeString(this.courseId);
        dest.writeString(this.courseName);
        dest.writeString(this.subjectName);
        dest.writeString(this.termName);
        dest.writeString(this.tag);
    }

    protected OrderGiftCourseInfoEntity(Parcel in) {
        // Mirrors writeToParcel one field at a time; adding a field means adding it at the same
        // position in both places.
        this.courseId = in.readString();
        this.courseName = in.readString();
        this.subjectName = in.readString();
        this.termName = in.readString();
        this.tag = in.readString();
    }

    /**
     * Android looks up a public static field with exactly this name to unparcel the class;
     * renaming or removing it breaks reading from a Parcel.
     */
    public static final Creator<OrderGiftCourseInfoEntity> CREATOR = new Creator<OrderGiftCourseInfoEntity>() {
        @Override
        public OrderGiftCourseInfoEntity createFromParcel(Parcel source) {
            return new OrderGiftCourseInfoEntity(source);
        }

        @Override
        public OrderGiftCourseInfoEntity[] newArray(int size) {
            return new OrderGiftCourseInfoEntity[size];
        }
    };
}
