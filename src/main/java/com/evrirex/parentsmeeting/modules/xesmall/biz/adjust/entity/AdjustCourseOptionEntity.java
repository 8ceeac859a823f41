/*
 * Groups the option state for adjusting a course: a one-lesson option and a whole-course option,
 * the latter split into a time-and-teacher part and a difficulty-and-version part, together with
 * vStuCourseId and courseId. The beans hold data only; most fields are public and also have
 * getters, some named differently from their field. Every status here is a String, so checking it
 * against the int VALID_STATE needs parsing. For example "1" parses to 1 and matches, while
 * Integer.parseInt throws on null or non-numeric text.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity;

/**
 * 调整课程选项共用实体
 * 调整课程头部姓名课程等信息；调整时间教师；调整难度版本；调整单次难度
 */

public class AdjustCourseOptionEntity {
    /**
     * 成功状态
     */
    public final static int VALID_STATE = 1;

    /**
     * Both option beans are public with no initialiser, so either may be null until it is
     * assigned.
     */
    public AdjustOneLessonBean oneLessonBean;

    public AdjustCourseBean courseBean;

    public String vStuCourseId;
    public String courseId;

    /**
     * The getter names differ from the fields, so JavaBeans introspection reports a property
     * adjustOneLessonBean, not oneLessonBean.
     */
    public AdjustOneLessonBean getAdjustOneLessonBean() {
        return oneLessonBean;
    }

    public AdjustCourseBean getAdjustCourseBean() {
        return courseBean;
    }

    public void setOneLessonBean(AdjustOneLessonBean oneLessonBean) {
        this.oneLessonBean = oneLessonBean;
    }

    public void setCourseBean(AdjustCourseBean courseBean) {
        this.courseBean = courseBean;
    }

    /**
     * Has getters but no setters; its public fields are assigned directly.
     */
    public static class AdjustOneLessonBean {

        /**
         * status : 1
         * msg : 可以调课
         * head : 调整一节课
         * title : 日语初级
         */
        public String status;
        public String msg;
        public String head;
        public String title;

        public String getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }

        public String getHead() {
            return head;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class AdjustCourseBean {

        /**
         * head : 调整本课程
         * timeAndTeacherBean : {"status":1,"msg":"本课程只能调整教师","totalTimes":"1","remainingTimes":"1","title":"调整时间和教师"}
         * difficultyAndVersionBean : {"status":1,"msg":"本课程只能调整教师","totalTimes":"1","remainingTimes":"1","title":"调整难度和版本"}
         */

        public String head;
        /**
         * The field names use "And" while their types and getters use "Or"; for example
         * getAdjustTimeOrTeacherBean returns timeAndTeacherBean.
         */
        public AdjustTimeOrTeacherBean timeAndTeacherBean;
        public AdjustDifficultyOrVersionBean difficultyAndVersionBean;

        public String getHead() {
            return head;
        }

        public AdjustTimeOrTeacherBean getAdjustTimeOrTeacherBean() {
            return timeAndTeacherBean;
        }

        public AdjustDifficultyOrVersionBean getAdjustDifficultyOrVersionBean() {
            return difficultyAndVersionBean;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public void setTimeAndTeacherBean(AdjustTimeOrTeacherBean timeAndTeacherBean) {
            this.timeAndTeacherBean = timeAndTeacherBean;
        }

        public void setDifficultyAndVersionBean(AdjustDifficultyOrVersionBean difficultyAndVersionBean) {
            this.difficultyAndVersionBean = difficultyAndVersionBean;
        }

    }

    /**
     * totalTimes and remainingTimes are Strings, so any arithmetic on them, such as remaining "1"
     * out of total "1", needs parsing first.
     */
    public static class AdjustTimeOrTeacherBean {
        /**
         * status : 1
         * msg : 本课程只能调整教师
         * totalTimes : 1
         * remainingTimes : 1
         * title : 调整时间和教师
         */

        public String status;
        public String msg;
        public String totalTimes;
        public String remainingTimes;
        public String title;

        public String getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }

        public String getTitle() {
            return title;
        }

        public String getTotalTimes() {
            return totalTimes;
        }

        public String getRemainingTimes() {
            return remainingTimes;
        }

    }

    /**
     * Has the same fields and getters as AdjustTimeOrTeacherBean, but the two share no base type,
     * so code handling both must treat them separately.
     */
    public static class AdjustDifficultyOrVersionBean {
        /**
         * status : 1
         * msg : 本课程只能调整教师
         * totalTimes : 1
         * remainingTimes : 1
         * title : 调整难度和版本
         */

        public String status;
        public String msg;
        public String totalTimes;
        public String remainingTimes;
        public String title;


        public String getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }

        public String getTitle() {
            return title;
        }

        public String getTotalTimes() {
            return totalTimes;
        }

        public String getRemainingTimes() {
            return remainingTimes;
        }
    }
}
