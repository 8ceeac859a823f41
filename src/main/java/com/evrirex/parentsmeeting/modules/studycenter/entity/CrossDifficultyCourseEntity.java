/*
 * Holds a page of cross-level class groupings: a total count, a reminder text and a list of rows.
 * Each row carries course, class, difficulty and counselor data. Each row also has a type marking
 * it as a normal row or a footer, so one list can hold both kinds of item.
 */
package com.evrirex.parentsmeeting.modules.studycenter.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 页面标题：跨阶组班实体类
 */
public class CrossDifficultyCourseEntity {

    public int total;
    public String reminder;
    public List<ListBean> list;

    /**
     * Rows and their nested TeachersBean implement Serializable, while the outer page object does
     * not.
     */
    public static class ListBean implements Serializable {
        public static final int NORMAL_TYPE = 0;//正常
        public static final int FOOTER_TYPE = 1;//footer
        /**
         * New rows default to NORMAL_TYPE, and only an explicit setType(FOOTER_TYPE) marks a
         * footer. setType accepts any int, with no check against the two constants.
         */
        private int type = NORMAL_TYPE;
        public String stuCouId;
        public String courseId;
        public String classId;
        public String subjectId;
        public String subjectName;
        public String courseName;
        public String ruleId;
        public String teamId;
        public String difficultyId;
        public String difficultyName;
        public int difficultyAlias;
        public String gradeIds;
        public String outlineIds;
        public String term;
        public String counselorId;
        public String counselorName;
        public List<TeachersBean> teachers;
        public ArrayList<TeacherInfoEntity> teacherEntities;
        public ArrayList<TeacherInfoEntity> counselorEntities;
        public ArrayList<TeacherInfoEntity> foreignEntities;
        public int status;//0: 排队中; 1:已分班; 2:已过期; 3:已退班
        public String statusName;//状态名
        public String planNum;//剩余计划数量(如:剩余回放课x节)
        public String schooltimeName;//排课具体时间（如：每周3/19:30-21:30（直播时间+回放时间））
        /**
         * The count is supplied separately from the teacher lists, and nothing here keeps it in
         * step with their sizes.
         */
        public int teacherListCount;
        public boolean isCourseExchange;//是否展示为排队中跳转转班页面

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public static class TeachersBean implements Serializable {
            public String teacherName;
            public String teacherId;
            public int teacherType;
            public String avatar;
        }
    }
}
