/*
 * Plain data model with public fields and no logic. It holds a course list, two card lists, notice
 * strings, difficulty and version options, and the current student course info. None of the lists
 * is initialized, so each stays null until assigned. The nested types mirror one another but
 * differ in some field types, which matters when their values are compared.
 */
package com.evrirex.parentsmeeting.modules.studycenter.entity;

import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.Card;

import java.util.ArrayList;
import java.util.List;

public class AdjustAimCourseEntity {
    public String reminder;// 评估提示


    public List<CourseListBean> courseList;

    public List<Card> verisonCardList;

    public List<Card> difficultyCardList;


    public List<String> noticeList;

    public List<DifficultyBean> difficulty;
    public List<VersionBean> version;

    public StuCouInfoBean stuCouInfo;

    public static class CourseListBean {
        /**
         * NORMAL_TYPE and EMPTY_TYPE are 0 and 1, and VALID_STATUS is 1, the same value the status
         * note below marks as valid.
         */
        public static final int NORMAL_TYPE = 0, EMPTY_TYPE = 1;

        public static final int VALID_STATUS = 1;

        public String classId;
        public String courseId;
        public String courseName;
        public int difficultyAlias;
        public String difficultyId;
        public String difficultyName;
        public String subjectId;
        public String subjectName;
        public String term;
        public String versionId;
        public String versionName;
        public List<TeachersBeanX> teachers;
        public String schooltimeName;
        // 0初始化 1有效 2失效 3作废
        public int status;
        public String statusName;
        public boolean hasSelected;
        public int itemType;
        public String planNum; // 服务期数
        public String outlineIds; // 城市
        public String dateDesc; // 开课时间
        public ArrayList<TeacherInfoEntity> teacherEntities; // 班主任
        public ArrayList<TeacherInfoEntity> counselorEntities; // 辅导老师
        public ArrayList<TeacherInfoEntity> foreignEntities; // 外教
        /**
         * teacherListCount is a separate int; nothing here keeps it equal to the sizes of the
         * three teacher lists.
         */
        public int teacherListCount;

        public static class TeachersBeanX {

            public String avatar;
            public String teacherId;
            public String teacherName;
            public int teacherType;

        }

        public static class TermBeanX {

            public int all;
            public int autumn;
            public int spring;
            public int summer;
            public int winter;


        }

    }

    public static class DifficultyBean {

        /**
         * difficultyId is an int here but a String in CourseListBean and StuCouInfoBean, and
         * difficultyAlias is the reverse. Matching an option to a course therefore needs a
         * conversion, for example 2 against "2".
         */
        public int difficultyId;
        public String difficultyName;
        public String difficultyAlias;


    }

    public static class VersionBean {

        /**
         * versionId is likewise an int here but a String in the two course beans.
         */
        public int versionId;
        public String versionName;


    }

    /**
     * Carries the same course fields as CourseListBean, minus the constants, hasSelected, itemType
     * and dateDesc, and uses its own TeachersBean type for teachers.
     */
    public static class StuCouInfoBean {

        public String classId;
        public String courseId;
        public String courseName;
        public int difficultyAlias;
        public String difficultyId;
        public String difficultyName;
        public String subjectId;
        public String subjectName;
        public String term;
        public String versionId;
        public String versionName;
        public List<TeachersBean> teachers;
        public String schooltimeName;
        // 0初始化 1有效 2失效 3作废
        public int status;
        public String statusName;
        public String planNum; // 服务期数
        public String outlineIds; // 城市
        public ArrayList<TeacherInfoEntity> teacherEntities; // 班主任
        public ArrayList<TeacherInfoEntity> counselorEntities; // 辅导老师
        public ArrayList<TeacherInfoEntity> foreignEntities; // 外教
        public int teacherListCount;

        public static class TeachersBean {

            public String avatar;
            public String teacherId;
            public String teacherName;
            public int teacherType;


        }

        public static class TermBean {

            public int all;
            public int autumn;
            public int spring;
            public int summer;
            public int winter;
        }

    }
}
