/*
 * Holds the parsed data for choosing a target course during an adjustment. The student's current
 * course is in stuCouInfo, candidate courses are in courseList, and version and difficulty choices
 * come with their own card lists. Every member is a public field with no initialiser, so lists and
 * nested beans stay null until something assigns them, and readers must check for null.
 * StuCouInfoBean and CourseListBean repeat most of the same course fields. The nested classes
 * carry no logic.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity;

import java.util.ArrayList;
import java.util.List;

public class AdjustAimCourseEntity {

    public AdjustAimCourseEntity.StuCouInfoBean stuCouInfo;
    public List<AdjustAimCourseEntity.CourseListBean> courseList;
    public List<String> noticeList;
    public List<AdjustAimCourseEntity.VersionBean> version;
    public List<AdjustAimCourseEntity.DifficultyBean> difficulty;
    public String reminder;//课程没有参与调整弹框内容
    public List<Card> difficultyCardList;
    public List<Card> verisonCardList;

    public static class StuCouInfoBean {

        public String classId;
        public String courseId;
        public String courseName;
        /**
         * difficultyAlias is an int here and in CourseListBean but a String in DifficultyBean, so
         * matching a course to a difficulty option needs a conversion, for example the int 2
         * against the text "2".
         */
        public int difficultyAlias;
        public String difficultyId;
        public String difficultyName;
        public String outlineIds;
        public String schooltimeName;
        public int status;
        public String statusName;
        public String subjectId;
        public String subjectName;

        public static class TermBean {
            public int all;
            public int autumn;
            public int spring;
            public int summer;
            public int winter;
        }

        public int teacherListCount;
        public String term;
        /**
         * versionId is a String here, while VersionBean holds it as an int, so a VersionBean with
         * versionId 7 matches a course only when compared against "7".
         */
        public String versionId;
        public String versionName;
        /**
         * Teachers appear twice, as TeachersBean entries in teachers and as TeacherInfoEntity
         * lists split into regular, foreign and counselor groups; nothing in this class keeps the
         * two in step.
         */
        public ArrayList<TeacherInfoEntity> teacherEntities;
        public List<StuCouInfoBean.TeachersBean> teachers;
        public ArrayList<TeacherInfoEntity> foreignEntities;
        public ArrayList<TeacherInfoEntity> counselorEntities;
        public String planNum;//排课数

        public static class TeachersBean {

            public String teacherId;
            public String avatar;
            public String teacherName;
            public int teacherType;
        }
    }

    public static class CourseListBean {
        /**
         * itemType is an int defaulting to 0, so a bean whose itemType was never set counts as
         * NORMAL_TYPE; EMPTY_TYPE (1) must be assigned explicitly.
         */
        public static final int NORMAL_TYPE = 0;
        public static final int EMPTY_TYPE = 1;

        public int itemType; //自定义不同类型
        /**
         * hasSelected starts false and nothing in this class changes it, so selection state is
         * whatever the code holding the list writes.
         */
        public boolean hasSelected;
        public String courseId;
        public String courseName;
        public String classId;
        public String outlineIds;
        public String schooltimeName;
        public int status;
        public String statusName;
        /**
         * A static constant placed among the instance fields; it is shared by all beans and is not
         * per-course data.
         */
        public static final int VALID_STATUS = 1;
        public String subjectId;
        public String subjectName;

        public static class TermBeanX {
            public int all;
            public int autumn;
            public int spring;
            public int summer;
            public int winter;
        }

        public int teacherListCount;
        public String term;
        public String versionId;
        public String versionName;
        public ArrayList<TeacherInfoEntity> teacherEntities;
        public List<CourseListBean.TeachersBeanX> teachers;
        public String planNum;//排课数
        public ArrayList<TeacherInfoEntity> foreignEntities;
        public ArrayList<TeacherInfoEntity> counselorEntities;
        public String dateDesc;
        public int difficultyAlias;
        public String difficultyId;
        public String difficultyName;
        public String touchCourseDetailUrl;

        public static class TeachersBeanX {

            public String teacherId;
            public String avatar;
            public String teacherName;
            public int teacherType;
        }
    }

    /**
     * versionId is an int here, unlike the String versionId in the course beans.
     */
    public static class VersionBean {
        /**
         * versionId : 7
         * versionName : 零基础
         */

        public int versionId;
        public String versionName;
    }

    /**
     * difficultyId is an int and difficultyAlias a String here, the reverse of the course beans,
     * where difficultyId is a String and difficultyAlias an int.
     */
    public static class DifficultyBean {
        /**
         * difficultyAlias : 2
         * difficultyId : 27155
         * difficultyName : 拔高突破
         */

        public String difficultyAlias;
        public int difficultyId;
        public String difficultyName;
    }
}
