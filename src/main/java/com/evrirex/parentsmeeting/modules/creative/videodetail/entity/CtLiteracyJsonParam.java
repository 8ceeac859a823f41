/*
 * Carries the identifiers and options used to open a detail view, such as course, plan, section,
 * video, source and resolution values. As a Parcelable, Android can pass it between components.
 * writeToParcel flattens the fields into a Parcel, and the protected Parcel constructor, reached
 * through CREATOR, reads them back in the same order. Each field is a plain value with a getter
 * and setter, and nothing validates the fields or ties them to each other.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CtLiteracyJsonParam implements Parcelable {

    private String code;
    private String courseId;
    private String courseName;
    private String planId;
    private String sectionId;
    /**插件内部跳转二级页面使用列表位置*/
    private int sectionIndex;
    private String planName;
    private String planNum;
    private String sourceType;
    private String status;
    private String stuCouId;
    private String url;
    private String variety;
    private int courseType;
    private String item_id;
    private String video_id;
    private String videoSource;
    private String localComment;
    private String clickId;
    /** 记录从那个页面到详情*/
    private String prePagerUid;
    private String locationType;
    /**对应详情里面的pageFrom */
    private int fromType;
    /**videoType:0 系列课视频直播课1  */
    private int videoType = 1;
    private String spaceClassId;
    private String resolution;
    private String videoUrl;


    /**
     * Leaves every String null and every int 0, except videoType, which keeps its initializer
     * value of 1.
     */
    public CtLiteracyJsonParam() {
    }

    public String getSpaceClassId() {
        return spaceClassId;
    }

    public void setSpaceClassId(String spaceClassId) {
        this.spaceClassId = spaceClassId;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getResolution() {
        return resolution;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public int getSectionIndex() {
        return sectionIndex;
    }

    public void setSectionIndex(int sectionIndex) {
        this.sectionIndex = sectionIndex;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getPlanNum() {
        return planNum;
    }

    public void setPlanNum(String planNum) {
        this.planNum = planNum;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStuCouId() {
        return stuCouId;
    }

    public void setStuCouId(String stuCouId) {
        this.stuCouId = stuCouId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVariety() {
        return variety;
    }

    public void setVariety(String variety) {
        this.variety = variety;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    public String getLocalComment() {
        return localComment;
    }

    public void setLocalComment(String localComment) {
        this.localComment = localComment;
    }

    public String getClickId() {
        return clickId;
    }

    public void setClickId(String clickId) {
        this.clickId = clickId;
    }

    public String getPrePagerUid() {
        return prePagerUid;
    }

    public void setPrePagerUid(String prePagerUid) {
        this.prePagerUid = prePagerUid;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }


    /**
     * Returns 0 because the parcel carries only strings and ints, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 22 strings and 4 ints in a fixed sequence. A Parcel stores no field names, so the
     * Parcel constructor must read the same type at the same position. For example, if a new
     * String were written after code but read after courseId, every later value would be
     * misaligned, including the sectionIndex int.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are allowed: writeString records them and readString later returns null.
        dest.writeString(this.code);
        dest.writeString(this.courseId);
        dest.writeString(this.courseName);
        dest.writeString(this.planId);
        dest.writeString(this.sectionId);
        dest.writeInt(this.sectionIndex);
        dest.writeString(this.planName);
        dest.writeString(this.planNum);
        dest.writeString(this.sourceType);
        dest.writeString(this.status);
        dest.writeString(this.stuCouId);
        dest.writeString(this.url);
        dest.writeString(this.variety);
        dest.writeInt(this.courseType);
        dest.writeString(this.item_id);
        dest.writeString(this.video_id);
        dest.writeString(this.videoSource);
        dest.writeString(this.localComment);
        dest.writeString(this.clickId);
        dest.writeString(this.prePagerUid);
        dest.writeString(this.locationType);
        dest.writeInt(this.fromType);
        dest.writeInt(this.videoType);
        dest.writeString(this.spaceClassId);
        dest.writeString(this.resolution);
        dest.writeString(this.videoUrl);
    }

    /**
     * Must mirror writeToParcel type for type and in the same order. Because it is protected, code
     * outside the package and subclasses builds instances through CREATOR.
     */
    protected CtLiteracyJsonParam(Parcel in) {
        this.code = in.readString();
        this.courseId = in.readString();
        this.courseName = in.readString();
        this.planId = in.readString();
        this.sectionId = in.readString();
        // This readInt sits between string reads at the same position where writeToParcel writes
        // sectionIndex.
        this.sectionIndex = in.readInt();
        this.planName = in.readString();
        this.planNum = in.readString();
        this.sourceType = in.readString();
        this.status = in.readString();
        this.stuCouId = in.readString();
        this.url = in.readString();
        this.variety = in.readString();
        this.courseType = in.readInt();
        this.item_id = in.readString();
        this.video_id = in.readString();
        this.videoSource = in.readString();
        this.localComment = in.readString();
        this.clickId = in.readString();
        this.prePagerUid = in.readString();
        this.locationType = in.readString();
        this.fromType = in.readInt();
        // Replaces the default of 1 with the int that was written.
        this.videoType = in.readInt();
        this.spaceClassId = in.readString();
        this.resolution = in.readString();
        this.videoUrl = in.readString();
    }

    /**
     * Android looks up this public static final field by the name CREATOR to rebuild instances, so
     * renaming or removing it breaks unparcelling.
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
}
