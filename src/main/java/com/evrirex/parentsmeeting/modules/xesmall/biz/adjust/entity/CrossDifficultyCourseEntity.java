/*
 * Carries a course-list response as public fields with no logic: a total count, reminder text, a
 * custom URL and a list of ListBean rows. total is a separate int, so nothing keeps it equal to
 * list.size(), and list is null until assigned. ListBean adds a private row type that tells normal
 * rows from a footer row. It also holds teachers in two forms: raw TeachersBean entries and
 * TeacherInfoEntity lists.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CrossDifficultyCourseEntity {

    /**
     * total : 5
     * reminder : 暑假课程每天选一门课 ， 但是一门课最多只能选12期。
     * customUrl :
     * list : [{"subjectId":"","subjectName":"","courseId":"","courseName":"","difficultyAlias":0,"difficultyId":"","difficultyName":"","ruleId":"","term":"","counselorName":"","counselorId":"","counselorType":"","counselorAvatar":"","planNums":"","classId":"","schooltimeName":"","teamId":"","status":0,"statusName":"","stuCouId":"","isCourseExchange":false,"teachers":[{"teacherId":"","teacherName":"","avatar":"","teacherType":0}]}]
     */

    public int total;
    public String reminder;
    public String customUrl;
    public List<ListBean> list;

    /**
     * Implements Serializable, while the outer CrossDifficultyCourseEntity does not.
     */
    public static class ListBean implements Serializable {
        /**
         * subjectId :
         * subjectName :
         * courseId :
         * courseName :
         * difficultyAlias : 0
         * difficultyId :
         * difficultyName :
         * ruleId :
         * term :
         * counselorName :
         * counselorId :
         * counselorType :
         * counselorAvatar :
         * planNums :
         * classId :
         * schooltimeName :
         * teamId :
         * status : 0
         * statusName :
         * stuCouId :
         * isCourseExchange : false
         * teachers : [{"teacherId":"","teacherName":"","avatar":"","teacherType":0}]
         */

        public String subjectId;
        public String subjectName;
        public String courseId;
        public String courseName;
        public int difficultyAlias;
        public String difficultyId;
        public String difficultyName;
        public String ruleId;
        public String term;
        public String counselorName;
        public String counselorId;
        /**
         * The field is spelled planNum, while the sample above lists planNums and
         * StuAdressEntity.CourseInfoBean uses planNums, so the names do not match across these
         * classes.
         */
        public String planNum;
        public String classId;
        public String schooltimeName;
        public String teamId;
        public int status;
        public String statusName;
        public String stuCouId;
        public boolean isCourseExchange;
        //老师
        public List<TeachersBean> teachers;

        /**
         * These three TeacherInfoEntity lists are independent of teachers above; nothing here
         * fills one from the other. teacherListCount is a plain int that is not derived from any
         * list.
         */
        public ArrayList<TeacherInfoEntity> teacherEntities;
        public ArrayList<TeacherInfoEntity> counselorEntities;
        public ArrayList<TeacherInfoEntity> foreignEntities;
        public int teacherListCount;

        public static final int NORMAL_TYPE = 0;
        public static final int FOOTER_TYPE = 1;
        /**
         * Private with accessors, unlike the other fields. It defaults to 0, which equals
         * NORMAL_TYPE, so a new ListBean counts as a normal row until setType(FOOTER_TYPE) sets it
         * to 1.
         */
        private int type;
        public String gradeIds;
        public String outlineIds;//章节id，半年中考、小升初中考、试听课、体验课无此值

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public static class TeachersBean implements Serializable {
            /**
             * teacherId :
             * teacherName :
             * avatar :
             * teacherType : 0
             */

            public String teacherId;
            public String teacherName;
            public String avatar;
            /**
             * An int here, while StuAdressEntity.StuCouInfoBean.TeachersBean stores teacherType as
             * a String.
             */
            public int teacherType;
        }
    }
}
