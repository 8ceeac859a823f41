/*
 * Parcelable carrier for a video upload and its report: resource details, course, chapter and
 * section identifiers, local path, report URL and the http manager. Plain getters and setters fill
 * and read it. writeToParcel and the Parcel constructor move every field except liveHttpManager
 * across a Parcel, and they must keep the same field order.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.realpersonvideo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrirex.base.live.framework.http.LiveHttpManager;

public class VideoUploadEntity implements Parcelable {
    private int resourceType;
    private String ossUrl;
    private int ts;
    private int videoTime;
    private int businessType;
    private int stuCouId;
    private int bizId;
    private int stuId;
    private int planId;
    private int chapterId;
    private int chapterLogicId;
    private int unitId;
    private int courseId;
    private int batchId;
    private String sectionId;
    private String sectionLogicId;
    private int dramaId;
    private String interactionId;
    private int classId;
    private String videoPath;
    private String reportUrl;
    private String hitKeyWord;
    private long s_t;
    /**
     * Not written to the Parcel, so any copy rebuilt through CREATOR has this field null and must
     * have it set again.
     */
    private LiveHttpManager liveHttpManager;

    /**
     * Leaves every int and long at 0 and every reference at null until the setters run.
     */
    public VideoUploadEntity() {

    }

    /**
     * Reads must match writeToParcel exactly in order and type. Parcel data has no field names, so
     * moving one read, for example the long s_t, shifts every value read after it.
     */
    protected VideoUploadEntity(Parcel in) {
        resourceType = in.readInt();
        ossUrl = in.readString();
        ts = in.readInt();
        videoTime = in.readInt();
        businessType = in.readInt();
        stuCouId = in.readInt();
        bizId = in.readInt();
        stuId = in.readInt();
        planId = in.readInt();
        chapterId = in.readInt();
        chapterLogicId = in.readInt();
        unitId = in.readInt();
        courseId = in.readInt();
        batchId = in.readInt();
        sectionId = in.readString();
        sectionLogicId = in.readString();
        dramaId = in.readInt();
        interactionId = in.readString();
        classId = in.readInt();
        videoPath = in.readString();
        reportUrl = in.readString();
        // s_t is read before hitKeyWord, matching the write order where hitKeyWord is written
        // last.
        s_t = in.readLong();
        hitKeyWord = in.readString();
    }

    /**
     * Android uses this creator to rebuild instances and arrays when the object is unparcelled.
     */
    public static final Creator<VideoUploadEntity> CREATOR = new Creator<VideoUploadEntity>() {
        @Override
        public VideoUploadEntity createFromParcel(Parcel in) {
            return new VideoUploadEntity(in);
        }

        @Override
        public VideoUploadEntity[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new VideoUploadEntity[size];
        }
    };

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public String getOssUrl() {
        return ossUrl;
    }

    public void setOssUrl(String ossUrl) {
        this.ossUrl = ossUrl;
    }

    public int getTs() {
        return ts;
    }

    public void setTs(int ts) {
        this.ts = ts;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public int getStuCouId() {
        return stuCouId;
    }

    public void setStuCouId(int stuCouId) {
        this.stuCouId = stuCouId;
    }

    public int getBizId() {
        return bizId;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getChapterLogicId() {
        return chapterLogicId;
    }

    public void setChapterLogicId(int chapterLogicId) {
        this.chapterLogicId = chapterLogicId;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getBatchId() {
        return batchId;
    }

    public void setBatchId(int batchId) {
        this.batchId = batchId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionLogicId() {
        return sectionLogicId;
    }

    public void setSectionLogicId(String sectionLogicId) {
        this.sectionLogicId = sectionLogicId;
    }

    public int getDramaId() {
        return dramaId;
    }

    public void setDramaId(int dramaId) {
        this.dramaId = dramaId;
    }

    public String getInteractionId() {
        return interactionId;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getHitKeyWord() {
        return hitKeyWord;
    }

    public void setHitKeyWord(String hitKeyWord) {
        this.hitKeyWord = hitKeyWord;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * Never restored from a Parcel, so this returns null on an unparcelled copy until set.
     */
    public LiveHttpManager getLiveHttpManager() {
        return liveHttpManager;
    }

    public void setLiveHttpManager(LiveHttpManager liveHttpManager) {
        this.liveHttpManager = liveHttpManager;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public long getS_t() {
        return s_t;
    }

    public void setS_t(long s_t) {
        this.s_t = s_t;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are among the written fields.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the layout the Parcel constructor reads back. Any field
        // added or reordered must change both places in step.
        dest.writeInt(resourceType);
        dest.writeString(ossUrl);
        dest.writeInt(ts);
        dest.writeInt(videoTime);
        dest.writeInt(businessType);
        dest.writeInt(stuCouId);
        dest.writeInt(bizId);
        dest.writeInt(stuId);
        dest.writeInt(planId);
        dest.writeInt(chapterId);
        dest.writeInt(chapterLogicId);
        dest.writeInt(unitId);
        dest.writeInt(courseId);
        dest.writeInt(batchId);
        dest.writeString(sectionId);
        dest.writeString(sectionLogicId);
        dest.writeInt(dramaId);
        dest.writeString(interactionId);
        dest.writeInt(classId);
        dest.writeString(videoPath);
        dest.writeString(reportUrl);
        // The long s_t is written before hitKeyWord, so the reader must take a long at this
        // position and then a string.
        dest.writeLong(s_t);
        dest.writeString(hitKeyWord);
    }
}
