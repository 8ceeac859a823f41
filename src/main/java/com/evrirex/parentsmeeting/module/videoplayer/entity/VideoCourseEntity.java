/*
 * Holds a recorded course and the student's place in it, filled through setters. Chapters are
 * added straight into the list from getLstVideoChapter, and teachers are packed into one delimited
 * string by setAddCourseTeacherData. ShowVideoCourseList groups chapters for one tab and keeps a
 * reference back to the course, so several tabs can share one course while each holds its own
 * chapter list.
 */
package com.evrirex.parentsmeeting.module.videoplayer.entity;

import com.evrirex.common.base.BaseEntity;
import android.text.TextUtils;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A recorded course: its ids and name, its chapters, where the student stopped and what the
 * course page shows.
 */
public class VideoCourseEntity extends BaseEntity {
    private String vCourseID;
    private String vStuCourseID;
    private String vCourseName;
    /** seconds between two play-time reports */
    private int vCourseSendPlayVideoTime;
    /**
     * The last chapter and section studied both have setters, but only the section has a getter,
     * at the end of the class.
     */
    private String vCourseLastStudyChapter;
    private String vCourseLastStudySection;
    private String vCourseLastLivePlayBackSection;
    private String vLiveCourse;
    private String vLiveCourseName;
    private String vLiveClassId;
    /** "name#:#title#:#info" entries joined by "<!:!>" */
    private String vCourseTeacherData;
    /**
     * Chapter and section now playing, held apart from the last-studied pair above; each is null
     * until its setter runs.
     */
    private String currentPlayerChapterID;
    private String currentPlayerSectionID;
    /**
     * Both indexes start at 0 and change only through their setters; nothing here checks them
     * against the chapter list.
     */
    private int firstChapterIndex;
    private int firstSectionIndex;
    private boolean haveGiveChapter;
    private boolean haveLiveTutor;
    private int delayCourseStatus;
    private String currentLastendTime;
    private String currentLastendDayCnt;
    private String onceCardUrl;
    /** filled by the parsers, which add to it on a new entity */
    private List<VideoChapterEntity> lstVideoChapter = new ArrayList<>();

    public String getvCourseID() {
        return vCourseID;
    }

    public void setvCourseID(String vCourseID) {
        this.vCourseID = vCourseID;
    }

    public String getvStuCourseID() {
        return vStuCourseID;
    }

    public void setvStuCourseID(String vStuCourseID) {
        this.vStuCourseID = vStuCourseID;
    }

    public String getvCourseName() {
        return vCourseName;
    }

    public void setvCourseName(String vCourseName) {
        this.vCourseName = vCourseName;
    }

    public int getvCourseSendPlayVideoTime() {
        return vCourseSendPlayVideoTime;
    }

    public void setvCourseLastStudyChapter(String vCourseLastStudyChapter) {
        this.vCourseLastStudyChapter = vCourseLastStudyChapter;
    }

    public void setvCourseLastStudySection(String vCourseLastStudySection) {
        this.vCourseLastStudySection = vCourseLastStudySection;
    }

    public String getvCourseLastLivePlayBackSection() {
        return vCourseLastLivePlayBackSection;
    }

    public void setvLiveCourse(String vLiveCourse) {
        this.vLiveCourse = vLiveCourse;
    }

    public void setvLiveCourseName(String vLiveCourseName) {
        this.vLiveCourseName = vLiveCourseName;
    }

    public void setvLiveClassId(String vLiveClassId) {
        this.vLiveClassId = vLiveClassId;
    }

    public String getvCourseTeacherData() {
        return vCourseTeacherData;
    }

    public String getCurrentPlayerChapterID() {
        return currentPlayerChapterID;
    }

    public void setCurrentPlayerChapterID(String currentPlayerChapterID) {
        this.currentPlayerChapterID = currentPlayerChapterID;
    }

    public String getCurrentPlayerSectionID() {
        return currentPlayerSectionID;
    }

    public void setCurrentPlayerSectionID(String currentPlayerSectionID) {
        this.currentPlayerSectionID = currentPlayerSectionID;
    }

    public int getFirstChapterIndex() {
        return firstChapterIndex;
    }

    public void setFirstChapterIndex(int firstChapterIndex) {
        this.firstChapterIndex = firstChapterIndex;
    }

    public int getFirstSectionIndex() {
        return firstSectionIndex;
    }

    public void setFirstSectionIndex(int firstSectionIndex) {
        this.firstSectionIndex = firstSectionIndex;
    }

    public boolean isHaveGiveChapter() {
        return haveGiveChapter;
    }

    public void setHaveGiveChapter(boolean haveGiveChapter) {
        this.haveGiveChapter = haveGiveChapter;
    }

    public void setHaveLiveTutor(boolean haveLiveTutor) {
        this.haveLiveTutor = haveLiveTutor;
    }

    public void setDelayCourseStatus(int delayCourseStatus) {
        this.delayCourseStatus = delayCourseStatus;
    }

    public void setCurrentLastendTime(String currentLastendTime) {
        this.currentLastendTime = currentLastendTime;
    }

    public void setCurrentLastendDayCnt(String currentLastendDayCnt) {
        this.currentLastendDayCnt = currentLastendDayCnt;
    }

    public String getOnceCardUrl() {
        return onceCardUrl;
    }

    public void setOnceCardUrl(String onceCardUrl) {
        this.onceCardUrl = onceCardUrl;
    }

    /**
     * Returns the list itself, not a copy, so parsers and callers add chapters straight into this
     * entity. It starts empty and has no setter, so it is never null.
     */
    public List<VideoChapterEntity> getLstVideoChapter() {
        return lstVideoChapter;
    }

    /**
     * TAG_TEACHER separates teacher entries; TAG_INFO separates name, title and info inside one
     * entry.
     */
    private static final String TAG_TEACHER = "<!:!>";
    private static final String TAG_INFO = "#:#";

    /**
     * Adds a teacher to vCourseTeacherData as "name#:#title#:#info".
     */
    public void setAddCourseTeacherData(String teacherName, String teacherTitle, String teacherInfo) {
        // String concatenation turns a null part into the text "null". A part that itself contains
        // "#:#" or "<!:!>" cannot be told apart from a boundary when the string is split.
        String entry = teacherName + TAG_INFO + teacherTitle + TAG_INFO + teacherInfo;
        // TextUtils.isEmpty treats null and "" alike, so the first teacher is stored bare and each
        // later one follows "<!:!>". For example, ("A","B","C") then ("D","E","F") gives
        // "A#:#B#:#C<!:!>D#:#E#:#F". Calling twice with the same teacher stores it twice.
        vCourseTeacherData = TextUtils.isEmpty(vCourseTeacherData) ? entry : vCourseTeacherData + TAG_TEACHER + entry;
    }

    /**
     * One tab page of the course's chapters; vCourseEntity is the course it belongs to.
     */
    public static class ShowVideoCourseList implements Serializable {
        /**
         * title names the tab. lstVideoChapter is this tab's own list, separate from the course's
         * list, so adding to it leaves the course unchanged.
         */
        public String title;
        public List<VideoChapterEntity> lstVideoChapter = new ArrayList<>();
        public VideoCourseEntity vCourseEntity;

        /**
         * Keeps a reference, not a copy, so later changes to the course show through
         * vCourseEntity. Java serialization of this object also writes that course and the
         * chapters, and it throws NotSerializableException if any of them is not Serializable.
         */
        public ShowVideoCourseList(VideoCourseEntity vCourseEntity) {
            this.vCourseEntity = vCourseEntity;
        }
    }

    /**
     * A group of the course's teachers.
     */
    public static class TeacherGroupEntity implements Serializable {
    }

    /**
     * Returns the value from setvCourseLastStudySection, or null if that setter never ran.
     */
    public String getvCourseLastStudySection() {
        return vCourseLastStudySection;
    }
}
