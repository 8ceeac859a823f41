/*
 * Header data for a plan list: a course summary in CourseInfoEntity plus lists of functions, tasks
 * and teachers, all held by reference with plain accessors. The outer class and CourseInfoEntity
 * implement Serializable. The summary keeps its progress figures as separate ints; nothing here
 * computes progressRate from finishPlans and totalPlans or checks them against unlockPlans.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.entity;

import java.io.Serializable;
import java.util.List;

public class PlanListTitleInfoForRecord implements Serializable {

    /**
     * All four fields default to null, and the getters return the stored references, so check for
     * null before iterating.
     */
    private CourseInfoEntity courseInfo;
    private List<OpFunctionEntity> functions;

    private List<Secondary> tasks;
    private List<TeacherInfo> teachers;

    public List<TeacherInfo> getTeachers() {
        return teachers;
    }

    public void setTeachers(List<TeacherInfo> teachers) {
        this.teachers = teachers;
    }

    public List<Secondary> getTasks() {
        return tasks;
    }

    public void setTasks(List<Secondary> tasks) {
        this.tasks = tasks;
    }

    public CourseInfoEntity getCourseInfo() {
        return courseInfo;
    }

    public void setCourseInfo(CourseInfoEntity courseInfo) {
        this.courseInfo = courseInfo;
    }

    public List<OpFunctionEntity> getFunctions() {
        return functions;
    }

    public void setFunctions(List<OpFunctionEntity> functions) {
        this.functions = functions;
    }


    /**
     * Course summary for the header: name, cover, unlock-range text, the counts of unlocked,
     * finished and total plans, first and final plan times, and several int-coded flags.
     */
    public static class CourseInfoEntity implements Serializable {

        private String courseName;
        private String courseCover;
        private String unlockTimeRangeDesc;      //解锁范围，当前解锁完毕 显示"" ，此字段为科目的第一个和最后一个解锁的时间拼接
        private String currentLastEndTime;//当前最后一个节点 第一次显示毕业 的时间
        private int unlockPlans;    //当前解锁
        private int totalPlans;     //总数
        private int finishPlans;    //完成数
        /**
         * Stored independently of the counts. For example, 3 finished out of 12 gives 25 only if
         * the sender supplies 25, because no code here divides finishPlans by totalPlans.
         */
        private int progressRate;   //完成百分比
        /**
         * An int code read through getIsFinish, not a boolean. Treating any value other than 0 as
         * true would merge the distinct codes described beside the field.
         */
        private int isFinish;   //是否已经毕业  (isFinish == true allPlansUnLocked != false 标记 当前解锁完毕 此字段最后一次请求会正确) 毕业后 0显示本次毕业 1显示上次毕业 2隐藏
        private int isGift; //是否是0元试听，
        /**
         * firstPlanTime and finalPlanTime are longs with no unit stated here, unlike the string
         * currentLastEndTime. Callers formatting them must know the unit the sender uses.
         */
        private long firstPlanTime;   //  首次上课时间
        private long finalPlanTime;
        private int droppedCourse;  //是否是留资课程
        private int allPlansUnLocked; //是否所有科目最后一个毕业方案全部解锁，0没有，1解锁了
        /**
         * An int here, while PlanCourseInfo keeps its subjectId as a String, so comparing the two
         * needs a conversion.
         */
        private int subjectId; //subjectId  // 物理1、化学2


        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getCourseCover() {
            return courseCover;
        }

        public void setCourseCover(String courseCover) {
            this.courseCover = courseCover;
        }

        public String getUnlockTimeRangeDesc() {
            return unlockTimeRangeDesc;
        }

        public void setUnlockTimeRangeDesc(String unlockTimeRangeDesc) {
            this.unlockTimeRangeDesc = unlockTimeRangeDesc;
        }

        public long getFirstPlanTime() {
            return firstPlanTime;
        }

        public void setFirstPlanTime(long firstPlanTime) {
            this.firstPlanTime = firstPlanTime;
        }

        public long getFinalPlanTime() {
            return finalPlanTime;
        }

        public void setFinalPlanTime(long finalPlanTime) {
            this.finalPlanTime = finalPlanTime;
        }


        public String getCurrentLastEndTime() {
            return currentLastEndTime;
        }

        public void setCurrentLastEndTime(String currentLastEndTime) {
            this.currentLastEndTime = currentLastEndTime;
        }

        public int getUnlockPlans() {
            return unlockPlans;
        }

        public void setUnlockPlans(int unlockPlans) {
            this.unlockPlans = unlockPlans;
        }

        public int getTotalPlans() {
            return totalPlans;
        }

        public void setTotalPlans(int totalPlans) {
            this.totalPlans = totalPlans;
        }

        public int getFinishPlans() {
            return finishPlans;
        }

        public void setFinishPlans(int finishPlans) {
            this.finishPlans = finishPlans;
        }

        public int getProgressRate() {
            return progressRate;
        }

        public void setProgressRate(int progressRate) {
            this.progressRate = progressRate;
        }

        public int getIsFinish() {
            return isFinish;
        }

        public void setIsFinish(int isFinish) {
            this.isFinish = isFinish;
        }

        public int getIsGift() {
            return isGift;
        }

        public void setIsGift(int isGift) {
            this.isGift = isGift;
        }

        public int getAllPlansUnLocked() {
            return allPlansUnLocked;
        }

        public void setAllPlansUnLocked(int allPlansUnLocked) {
            this.allPlansUnLocked = allPlansUnLocked;
        }

        public int getDroppedCourse() {
            return droppedCourse;
        }

        public void setDroppedCourse(int droppedCourse) {
            this.droppedCourse = droppedCourse;
        }

        public int getSubjectId() {
            return subjectId;
        }

        public void setSubjectId(int subjectId) {
            this.subjectId = subjectId;
        }
    }
}
