/*
 * Models a tree of unfinished study work: a top-level holder carries type entries, course entries
 * and dated plan groups, each group holds plan rows, and each row holds its own task list. Every
 * string getter and setter turns null into "", and every list getter returns a new empty ArrayList
 * in place of null, so readers can iterate without null checks. List setters store whatever they
 * are given, null included, so the null guard for lists lives only in the getters. All classes,
 * nested ones included, implement Serializable so the whole tree can be written with Java
 * serialization.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializing an instance walks every list field, so each element type, including the task lists
 * inside PlanBean, must itself be Serializable or writing fails with NotSerializableException. No
 * serialVersionUID is declared, so the JVM derives one from the class shape, and any change to the
 * fields changes it.
 */
public class UnfinishedTask implements Serializable{

    /**
     * Kept as a String, not a boolean; its getter and setter map null to "" and pass any other
     * text through unchanged.
     */
    private String hasMore;
    private String ruleUrl;
    /**
     * Exposed only through getTitle and setTitle, not under its own name.
     */
    private String unTaskNum;
    private List<TypeBean> typeList;
    private List<PlanItem> planList;
    private List<CourseBean> courseList;

    /**
     * The empty list returned for a null field is not stored: after getTypeList().add(x) on a null
     * field, typeList stays null and the next call returns another empty list, so additions must
     * go through setTypeList.
     */
    public List<TypeBean> getTypeList() {
        return typeList == null ? new ArrayList<TypeBean>() : typeList;
    }

    /**
     * Stores the argument as given, so setTypeList(null) leaves the field null and later reads
     * fall back to a fresh empty list.
     */
    public void setTypeList(List<TypeBean> typeList) {
        this.typeList = typeList;
    }

    public List<PlanItem> getPlanList() {
        return planList == null ? new ArrayList<PlanItem>() : planList;
    }

    public void setPlanList(List<PlanItem> planList) {
        this.planList = planList;
    }
    public List<CourseBean> getCourseList() {
        return courseList == null ? new ArrayList<CourseBean>() : courseList;
    }

    /**
     * Like setTypeList and setPlanList, keeps null as given.
     */
    public void setCourseList(List<CourseBean> courseList) {
        this.courseList = courseList;
    }

    /**
     * setRuleUrl(null) followed by getRuleUrl() returns "", so callers cannot tell an absent URL
     * from an empty one here.
     */
    public String getRuleUrl() {
        return ruleUrl == null ? "" : ruleUrl;
    }

    public void setRuleUrl(String ruleUrl) {
        this.ruleUrl = ruleUrl == null ? "" : ruleUrl;
    }

    public String getTitle() {
        return unTaskNum == null ?"" : unTaskNum;
    }

    public void setTitle(String unTaskNum) {
        this.unTaskNum = unTaskNum == null ?"" : unTaskNum;
    }

    public String getHasMore() {
        return hasMore == null ?"" : hasMore;
    }

    public void setHasMore(String hasMore) {
        this.hasMore = hasMore == null ?"" : hasMore;
    }

    /**
     * One dated group in planList; its title is read from dateText, and its plan rows live in
     * list.
     */
    public static class PlanItem implements Serializable{
        private String dateText;
        private String unTaskNum;
        private String refresh;
        private List<PlanBean> list;

        public String getTitle() {
            return dateText == null ? "" : dateText;
        }

        public void setTitle(String dateText) {
            this.dateText = dateText == null ?"" : dateText;
        }

        public String getUnTaskNum() {
            return unTaskNum == null ? "" : unTaskNum;
        }

        public void setUnTaskNum(String unTaskNum) {
            this.unTaskNum = unTaskNum == null ? "" : unTaskNum;
        }

        public String getRefresh() {
            return refresh == null ? "" : refresh;
        }

        public void setRefresh(String refresh) {
            this.refresh = refresh == null ? "" : refresh;
        }

        /**
         * Same rule as the outer list getters: a null list yields a new, unattached empty
         * ArrayList, so elements added to it are lost.
         */
        public List<PlanBean> getList() {
            return list == null ? new ArrayList<PlanBean>() : list;
        }

        public void setList(List<PlanBean> list) {
            this.list = list;
        }
    }

    /**
     * One plan row inside a PlanItem's list; all its identifiers are Strings with null mapped to
     * "" on read and write, and it carries its own task list.
     */
    public static class PlanBean implements Serializable{

        private String catalog;
        private String subjectName;
        /**
         * The only primitive field in this file; it defaults to 0 when never set and needs no null
         * mapping.
         */
        private int itemViewType;
        private String day;
        private String courseId;
        private String classId;
        private String stuId;
        private String stuCouId;
        private String planId;
        private String planName;
        private String originPlanId;
        private String gradeId;
        private String subjectId;
        private String termId;
        private String courseName;
        private String type;
        private String planDetailTitle;
        private String planVersion;
        private String planNum;
        /**
         * Elements must be Serializable for this row to serialize; getTask returns a new empty
         * list while this is null.
         */
        private List<StudyTask> task;

        public String getStuId() {
            return stuId == null ? "" : stuId;
        }

        public void setStuId(String stuId) {
            this.stuId = stuId == null ? "" : stuId;
        }

        public String getStuCouId() {
            return stuCouId == null ? "" : stuCouId;
        }

        public void setStuCouId(String stuCouId) {
            this.stuCouId = stuCouId == null ? "" : stuCouId;
        }

        public String getPlanId() {
            return planId == null ? "" : planId;
        }

        public void setPlanId(String planId) {
            this.planId = planId == null ? "" : planId;
        }

        public String getOriginPlanId() {
            return originPlanId == null ? "" : originPlanId;
        }

        public void setOriginPlanId(String originPlanId) {
            this.originPlanId = originPlanId == null ? "" : originPlanId;
        }

        public String getPlanName() {
            return planName == null ? "" : planName;
        }

        public void setPlanName(String planName) {
            this.planName = planName == null ? "" : planName;
        }

        public String getDay() {
            return day == null ? "" : day;
        }

        public void setDay(String day) {
            this.day = day == null ? "" : day;
        }

        public String getCatalog() {
            return catalog == null ? "" : catalog;
        }

        public void setCatalog(String catalog) {
            this.catalog = catalog == null ? "" : catalog;
        }

        public String getGradeId() {
            return gradeId == null ? "" : gradeId;
        }

        public void setGradeId(String gradeId) {
            this.gradeId = gradeId == null ? "" : gradeId;
        }

        public String getSubjectId() {
            return subjectId == null ? "" : subjectId;
        }

        public void setSubjectId(String subjectId) {
            this.subjectId = subjectId == null ? "" : subjectId;
        }

        public String getClassId() {
            return classId == null ? "" : classId;
        }

        public void setClassId(String classId) {
            this.classId = classId == null ? "" : classId;
        }

        public String getTermId() {
            return termId == null ? "" : termId;
        }

        public void setTermId(String termId) {
            this.termId = termId == null ? "" : termId;
        }

        public String getCourseId() {
            return courseId == null ? "" : courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId == null ? "" : courseId;
        }

        public String getCourseName() {
            return courseName == null ? "" : courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName == null ? "" : courseName;
        }

        public String getSubjectName() {
            return subjectName == null ? "" : subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName == null ? "" : subjectName;
        }

        public String getPlanVersion() {
            return planVersion == null ? "" : planVersion;
        }

        public void setPlanVersion(String planVersion) {
            this.planVersion = planVersion == null ? "" : planVersion;
        }

        public String getPlanNum() {
            return planNum == null ? "" : planNum;
        }

        public void setPlanNum(String planNum) {
            this.planNum = planNum == null ? "" : planNum;
        }

        public String getType() {
            return type == null ? "" : type;
        }

        public void setType(String type) {
            this.type = type == null ? "" : type;
        }

        public String getPlanDetailTitle() {
            return planDetailTitle == null ? "" : planDetailTitle;
        }

        public void setPlanDetailTitle(String planDetailTitle) {
            this.planDetailTitle = planDetailTitle == null ? "" : planDetailTitle;
        }

        public List<StudyTask> getTask() {
            return task == null ? new ArrayList<StudyTask>() : task;
        }

        /**
         * Stores null as given, unlike the string setters in this class.
         */
        public void setTask(List<StudyTask> task) {
            this.task = task;
        }

        /**
         * Returns the stored int directly; with no null case, an unset row reads 0.
         */
        public int getItemViewType() {
            return itemViewType;
        }

        public void setItemViewType(int itemViewType) {
            this.itemViewType = itemViewType;
        }
    }

    /**
     * A course entry for courseList, with three string identifiers, each mapped from null to "" on
     * both read and write.
     */
    public static class CourseBean implements Serializable{

        private String stuCouId;
        private String courseName;
        private String courseId;

        public String getCourseId() {
            return courseId == null ?"" : courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId == null ?"" : courseId;
        }

        public String getCourseName() {
            return courseName == null ?"" : courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName == null ?"" : courseName;
        }

        public String getStuCouId() {
            return stuCouId == null ?"" : stuCouId;
        }

        public void setStuCouId(String stuCouId) {
            this.stuCouId = stuCouId == null ?"" : stuCouId;
        }
    }

    /**
     * An id and name pair for typeList, following the same null-to-empty string rule.
     */
    public static class TypeBean implements Serializable{

        private String typeId;
        private String typeName;


        public String getTypeId() {
            return typeId == null ?"" : typeId ;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId == null ?"" : typeId;
        }

        public String getTypeName() {
            return typeName == null ?"" : typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName == null ?"" : typeName;
        }
    }
}
