/*
 * Describes the ways a course can be adjusted: a one-lesson option and a whole-course option, the
 * latter split into a time-or-teacher part and a difficulty-or-version part, plus the shared
 * course ids. All fields are public and the nested beans have getters only, so values are assigned
 * to the fields directly. Nothing here validates them.
 */
package com.evrirex.parentsmeeting.modules.studycenter.entity;

public class AdjustCourseOptionEntity {
    /**
     * The bean status fields are strings while this is an int, so matching the value 1 described
     * on them needs a conversion such as Integer.parseInt(status) == VALID_STATE, which throws on
     * null or non-numeric text.
     */
    public final static int VALID_STATE = 1;

    public AdjustOneLessonBean oneLessonBean;
    public AdjustCourseBean courseBean;

    /**
     * Getter names differ from the setter names (getAdjustOneLessonBean versus setOneLessonBean),
     * so bean-style tools treat them as different properties.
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

    public static class AdjustCourseBean {
        //课程说明
        public String head;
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
     * Same fields as AdjustDifficultyOrVersionBean, but the two are separate types, so neither can
     * be passed where the other is expected.
     */
    public static class AdjustTimeOrTeacherBean {
        //当前能否调整标识。值为1表示可调整
        public String status;
        //提示语
        public String msg;
        //弹出框标题
        public String title;
        /**
         * Both counts are kept as strings and never parsed here.
         */
        public String totalTimes;
        public String remainingTimes;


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

    public static class AdjustDifficultyOrVersionBean {
        //当前能否调整标识。值为1表示可调整
        public String status;
        //提示语
        public String msg;
        //弹出框标题
        public String title;
        public String totalTimes;
        public String remainingTimes;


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

    public static class AdjustOneLessonBean {
        //当前能否调整标识。值为1表示可调整
        public String status;
        //提示语
        public String msg;
        //说明
        public String head;
        //按钮标题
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

    //共有。
    public String courseId;
    /**
     * courseId and vStuCourseId sit on the outer object rather than on any nested bean, and have
     * no accessors.
     */
    public String vStuCourseId;
}
