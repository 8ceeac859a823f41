/*
 * Holds one schedule row: course, group and class ids, course type and name, date and time text,
 * teacher, the remaining-lessons tip, group name and a selection flag. The fields are protected,
 * so subclasses can use them directly. Instances pass through an Android Parcel: CREATOR calls the
 * Parcel constructor, which reads the fields back in the order writeToParcel wrote them.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 课表列表，排课列表实体
 */

public class ScheduleEntity implements Parcelable{
    protected String courseID;                   //     课程ID
    protected String groupID;                    //     排课分组ID
    protected String classID;                    //     班级ID
    protected int courseType;                    //     课程类型
    protected String courseName;                 //     课程名称
    protected String continueDate;               //     连续上课日期
    protected String courseClassTime;            //     上课时间
    protected String teacherName;                //     老师名称
    protected String continueReportTip;          //     余课时
    protected String groupName;                  //     班级名称或小班名称
    protected boolean isSelect;                  //     是否选中

    /**
     * Leaves every string null, courseType 0 and isSelect false until the setters run.
     */
    public ScheduleEntity() {
    }

    /**
     * Reads courseID, groupID and classID, then courseType as an int, then courseName,
     * continueDate, courseClassTime, teacherName, continueReportTip and groupName. It reads
     * isSelect last as a byte, where any non-zero value means true. A new field must go at the
     * same position here and in writeToParcel, or every later field shifts.
     */
    protected ScheduleEntity(Parcel in) {
        courseID = in.readString();
        groupID = in.readString();
        classID = in.readString();
        courseType = in.readInt();
        courseName = in.readString();
        continueDate = in.readString();
        courseClassTime = in.readString();
        teacherName = in.readString();
        continueReportTip = in.readString();
        groupName = in.readString();
        isSelect = in.readByte() != 0;
    }

    /**
     * createFromParcel hands off to the protected constructor; newArray only allocates a typed
     * array of the requested size, filled with nulls.
     */
    public static final Creator<ScheduleEntity> CREATOR = new Creator<ScheduleEntity>() {
        @Override
        public ScheduleEntity createFromParcel(Parcel in) {
            return new ScheduleEntity(in);
        }

        @Override
        public ScheduleEntity[] newArray(int size) {
            return new ScheduleEntity[size];
        }
    };

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getContinueDate() {
        return continueDate;
    }

    public void setContinueDate(String continueDate) {
        this.continueDate = continueDate;
    }

    public String getCourseClassTime() {
        return courseClassTime;
    }

    public void setCourseClassTime(String courseClassTime) {
        this.courseClassTime = courseClassTime;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getContinueReportTip() {
        return continueReportTip;
    }

    public void setContinueReportTip(String continueReportTip) {
        this.continueReportTip = continueReportTip;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the same sequence the Parcel constructor reads them; the int parameter
     * is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(courseID);
        parcel.writeString(groupID);
        parcel.writeString(classID);
        parcel.writeInt(courseType);
        parcel.writeString(courseName);
        parcel.writeString(continueDate);
        parcel.writeString(courseClassTime);
        parcel.writeString(teacherName);
        parcel.writeString(continueReportTip);
        parcel.writeString(groupName);
        // isSelect becomes 1 or 0, which the reader turns back into true or false with a non-zero
        // test.
        parcel.writeByte((byte) (isSelect ? 1 : 0));
    }
}
