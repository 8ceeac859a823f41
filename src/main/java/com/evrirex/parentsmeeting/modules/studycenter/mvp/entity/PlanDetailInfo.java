/*
 * Holds one plan row in forty-one fields, from ids and names to nested objects for the button,
 * quick task, study task, tasks, task summary, plan info and teachers. Every field has a getter,
 * but only five have setters (itemType, courseId, courseDelTip, gradeId, guideUrl), so these are
 * the only values Java callers can change on an existing object. getItemType fulfils the
 * MultiItemEntity contract of the adapter library, which uses the returned number to choose the
 * row layout.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One plan (lesson) of a course, as the plan list, the plan detail page and the study room list
 * show it. itemType is the row type of the list adapters: 0 a lesson, 3 the "course deleted" tip,
 * 8 the programme guide row; the server sends lessons with type 0 and the presenters add the
 * other rows.
 */
public class PlanDetailInfo implements MultiItemEntity {
    /**
     * Defaults to 0, so an object whose itemType is never set is drawn as a lesson row; to make
     * the deleted-course tip row, code sets 3 here and fills courseDelTip.
     */
    private int itemType;
    private String planId;
    private String planNum;
    private String planName;
    private String planType;
    private String planVersion;
    private String planDescription;
    private String planDetailTitle;
    private String originPlanId;
    private String recommendId;
    private String courseId;
    private String courseName;
    private String courseDelTip;
    private String stuCouId;
    private String classId;
    private String termId;
    private String teacherId;
    private String teacherName;
    private String gradeId;
    private String subjectId;
    private String subjectName;
    private String outline;
    private String catalog;
    private String sourceType;
    private String stime;
    private String day;
    private String unLockStr;
    private String type;
    private String highLight;
    private String specialTask;
    private String guideUrl;
    private IconPrompt iconPrompt;
    private Prompt prompt;
    private Action action;
    /**
     * button reuses the button type of the study room response, so lesson rows and the study room
     * share one button shape.
     */
    private StudyCenterResponse.RoomBean.ButtonBean button;
    /**
     * quick is a StudyTask subclass: it carries every StudyTask field plus the show flag described
     * on getQuick.
     */
    private Quick quick;
    private StudyTaskInfo studyTask;
    private Tasks tasks;
    private TaskSummary taskSummary;
    private PlanInfo planInfo;
    /**
     * Object and list fields stay null when never filled, so a reader of teachers has to handle
     * null as well as an empty list.
     */
    private List<TeacherInfo> teachers;

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * setItemType takes any int without checking it against the row types 0, 3 and 8.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getPlanId() {
        return planId;
    }

    public String getPlanNum() {
        return planNum;
    }

    public String getPlanName() {
        return planName;
    }

    public String getPlanType() {
        return planType;
    }

    public String getPlanVersion() {
        return planVersion;
    }

    public String getPlanDescription() {
        return planDescription;
    }

    public String getPlanDetailTitle() {
        return planDetailTitle;
    }

    public String getOriginPlanId() {
        return originPlanId;
    }

    public String getRecommendId() {
        return recommendId;
    }

    public String getCourseId() {
        return courseId;
    }

    /**
     * Writes only this String courseId; the numeric courseId inside planInfo is a separate value
     * and stays as it was.
     */
    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseDelTip() {
        return courseDelTip;
    }

    /**
     * Stores the text as given without touching itemType, so a tip row also needs setItemType(3).
     */
    public void setCourseDelTip(String courseDelTip) {
        this.courseDelTip = courseDelTip;
    }

    public String getStuCouId() {
        return stuCouId;
    }

    public String getClassId() {
        return classId;
    }

    public String getTermId() {
        return termId;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getOutline() {
        return outline;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getStime() {
        return stime;
    }

    public String getDay() {
        return day;
    }

    public String getUnLockStr() {
        return unLockStr;
    }

    public String getType() {
        return type;
    }

    public String getHighLight() {
        return highLight;
    }

    public String getSpecialTask() {
        return specialTask;
    }

    public String getGuideUrl() {
        return guideUrl;
    }

    public void setGuideUrl(String guideUrl) {
        this.guideUrl = guideUrl;
    }

    public IconPrompt getIconPrompt() {
        return iconPrompt;
    }

    public Prompt getPrompt() {
        return prompt;
    }

    public Action getAction() {
        return action;
    }

    public StudyCenterResponse.RoomBean.ButtonBean getButton() {
        return button;
    }

    /**
     * The quick button of a lesson row; show "2" is an active button, "1" a disabled one.
     */
    public Quick getQuick() {
        return quick;
    }

    public StudyTaskInfo getStudyTask() {
        return studyTask;
    }

    public Tasks getTasks() {
        return tasks;
    }

    public TaskSummary getTaskSummary() {
        return taskSummary;
    }

    public PlanInfo getPlanInfo() {
        return planInfo;
    }

    public List<TeacherInfo> getTeachers() {
        return teachers;
    }

    /**
     * The quick button task of a lesson row, with the display state of its button.
     */
    public static class Quick extends StudyTask {
        private String show;

        public String getShow() {
            return show;
        }
    }

    /**
     * Finished and total task counts of a recorded-course plan.
     */
    public static class TaskSummary {
        /**
         * Both counts are 0 when absent, so a progress fraction has to guard against a totalNum of
         * 0. It must also be computed in floating point, since with ints 3 / 5 gives 0 rather than
         * 0.6.
         */
        private int finishNum;
        private int totalNum;

        public int getFinishNum() {
            return finishNum;
        }

        public int getTotalNum() {
            return totalNum;
        }
    }

    /**
     * Course of a recorded-course plan.
     */
    public static class PlanInfo {
        /**
         * courseId here is a long, unlike the String courseId of the plan, and it is 0 when
         * absent; this class never converts one into the other.
         */
        private long courseId;

        public long getCourseId() {
            return courseId;
        }
    }
}
