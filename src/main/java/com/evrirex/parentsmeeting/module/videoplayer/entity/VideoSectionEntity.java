/*
 * Describes one section of a recorded course for the player: course, chapter and section ids and
 * names, the video's host and paths, the teachers, the questions placed in the video, the
 * student's progress, and the live fields. It is a plain holder of fields with getters and
 * setters. It also has a public back-reference to its chapter, which is written directly rather
 * than through an accessor.
 */
package com.evrirex.parentsmeeting.module.videoplayer.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One section (lesson) of a recorded course: where its video is, who teaches it, its questions
 * and the student's progress in it.
 */
public class VideoSectionEntity implements Serializable {
    /**
     * Serializable with no serialVersionUID: Java derives one from the class's members, so adding
     * or removing a field makes copies serialized before the change unreadable.
     */
    private String vCoursseID;
    private String vCoursseName;
    private String vChapterID;
    private String vChapterName;
    private String vSectionID;
    private String vSectionName;
    private String vStuCourseID;
    /**
     * A separate field from vStuCourseID, with its own accessors; setting one does not change the
     * other.
     */
    private String stuCouId;
    private String vTradeId;
    private String visitTimeKey;
    private int vCourseSendPlayVideoTime;
    private String classId;
    private String teamId;
    private String educationStage;
    private int evaluateIsOpen;
    private int evaluateTimePer;
    private String examPaperUrl;
    private String speechEvalUrl;
    /**
     * Kept apart from videoPath and videoWebPath; nothing here joins them, so readers choose which
     * form to use.
     */
    private String hostPath;
    /** path of the video on its host */
    private String videoPath;
    /** full url of the video */
    private String videoWebPath;
    /**
     * Filled through setLstVideoQuestionEntity and read through getLstVideoQuestion, whose names
     * differ.
     */
    private List<VideoQuestionEntity> lstVideoQuestion;
    private String mainTeacherId;
    private String mainTeacherName;
    private String mainTeacherImg;
    private String tutorTeacherId;
    private String tutorTeacherName;
    private String tutorTeacherImg;
    /**
     * A separate field from mainTeacherId and tutorTeacherId, and only settable here.
     */
    private String vteacherId;
    /** row of the section in its chapter list */
    private int currentRowPosition;
    /**
     * Only this boolean records completion here; status and progress are separate fields and are
     * not updated with it.
     */
    private boolean vSectionIsFinished;
    private int hbTime;
    private String interactiveLog;
    private String progress;
    private String showName;
    private int status;
    private String studyUrl;
    private String studyOperateUrl;
    private int vIsLiveVideoPlay;
    private String vLiveId;
    private int vLiveType;
    /**
     * A String, unlike the int time fields, so it is kept in whatever text form it was given.
     */
    private String vLiveVideoTime;

    public String getvCoursseID() {
        return vCoursseID;
    }

    public void setvCoursseID(String vCoursseID) {
        this.vCoursseID = vCoursseID;
    }

    public void setvCoursseName(String vCoursseName) {
        this.vCoursseName = vCoursseName;
    }

    public String getvChapterID() {
        return vChapterID;
    }

    public void setvChapterID(String vChapterID) {
        this.vChapterID = vChapterID;
    }

    public void setvChapterName(String vChapterName) {
        this.vChapterName = vChapterName;
    }

    public String getvSectionID() {
        return vSectionID;
    }

    public void setvSectionID(String vSectionID) {
        this.vSectionID = vSectionID;
    }

    public String getvSectionName() {
        return vSectionName;
    }

    public void setvSectionName(String vSectionName) {
        this.vSectionName = vSectionName;
    }

    public String getvStuCourseID() {
        return vStuCourseID;
    }

    public void setvStuCourseID(String vStuCourseID) {
        this.vStuCourseID = vStuCourseID;
    }

    public String getStuCouId() {
        return stuCouId;
    }

    public void setStuCouId(String stuCouId) {
        this.stuCouId = stuCouId;
    }

    public String getvTradeId() {
        return vTradeId;
    }

    public String getVisitTimeKey() {
        return visitTimeKey;
    }

    public void setVisitTimeKey(String visitTimeKey) {
        this.visitTimeKey = visitTimeKey;
    }

    public void setvCourseSendPlayVideoTime(int vCourseSendPlayVideoTime) {
        this.vCourseSendPlayVideoTime = vCourseSendPlayVideoTime;
    }

    public String getClassId() {
        return classId;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getEducationStage() {
        return educationStage;
    }

    public int getEvaluateIsOpen() {
        return evaluateIsOpen;
    }

    public int getEvaluateTimePer() {
        return evaluateTimePer;
    }

    public String getExamPaperUrl() {
        return examPaperUrl;
    }

    public String getSpeechEvalUrl() {
        return speechEvalUrl;
    }

    public String getHostPath() {
        return hostPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getVideoWebPath() {
        return videoWebPath;
    }

    /**
     * Of the three location fields only videoWebPath has a setter, so the full url can be replaced
     * while hostPath and videoPath keep their values.
     */
    public void setVideoWebPath(String videoWebPath) {
        this.videoWebPath = videoWebPath;
    }

    public List<VideoQuestionEntity> getLstVideoQuestion() {
        return lstVideoQuestion;
    }

    public String getMainTeacherId() {
        return mainTeacherId;
    }

    public String getMainTeacherName() {
        return mainTeacherName;
    }

    public String getMainTeacherImg() {
        return mainTeacherImg;
    }

    public String getTutorTeacherId() {
        return tutorTeacherId;
    }

    public String getTutorTeacherName() {
        return tutorTeacherName;
    }

    public String getTutorTeacherImg() {
        return tutorTeacherImg;
    }

    public void setVteacherId(String vteacherId) {
        this.vteacherId = vteacherId;
    }

    /**
     * No setter among these methods; the value stays 0 unless assigned from outside them.
     */
    public int getCurrentRowPosition() {
        return currentRowPosition;
    }

    /**
     * Reports only what setvSectionIsFinished last stored; it is not derived from status or
     * progress.
     */
    public boolean isvSectionIsFinished() {
        return vSectionIsFinished;
    }

    public void setvSectionIsFinished(boolean vSectionIsFinished) {
        this.vSectionIsFinished = vSectionIsFinished;
    }

    public void setHbTime(int hbTime) {
        this.hbTime = hbTime;
    }

    public void setInteractiveLog(String interactiveLog) {
        this.interactiveLog = interactiveLog;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStudyUrl() {
        return studyUrl;
    }

    public String getStudyOperateUrl() {
        return studyOperateUrl;
    }

    public void setStudyUrl(String studyUrl) {
        this.studyUrl = studyUrl;
    }

    public void setStudyOperateUrl(String studyOperateUrl) {
        this.studyOperateUrl = studyOperateUrl;
    }

    public void setvIsLiveVideoPlay(int vIsLiveVideoPlay) {
        this.vIsLiveVideoPlay = vIsLiveVideoPlay;
    }

    public void setvLiveId(String vLiveId) {
        this.vLiveId = vLiveId;
    }

    public void setvLiveType(int vLiveType) {
        this.vLiveType = vLiveType;
    }

    public void setvLiveVideoTime(String vLiveVideoTime) {
        this.vLiveVideoTime = vLiveVideoTime;
    }

    /** The chapter the section belongs to, set by the parser. */
    public VideoChapterEntity mVideoChapterEntity;

    /**
     * Stores the list itself rather than a copy, so later changes to the caller's list show
     * through getLstVideoQuestion.
     */
    public void setLstVideoQuestionEntity(List<VideoQuestionEntity> lstVideoQuestion) {
        this.lstVideoQuestion = lstVideoQuestion;
    }
}
