package com.evrirex.parentsmeeting.modules.contentcenter.community.entity;

import java.util.List;

/**
 * The teacher who commented on a work: name, picture, kind (type 1 is a lecturer), school and
 * degree, and their introduction.
 */
public class CommunityTeacherInfoEntity {
    private String teacherName;
    private String avatar;
    private int type;
    private String graduationSchool;
    private String education;
    private List<Express> list;

    public String getTeacherName() {
        return teacherName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getType() {
        return type;
    }

    public String getGraduationSchool() {
        return graduationSchool;
    }

    public String getEducation() {
        return education;
    }

    public List<Express> getList() {
        return list;
    }

    /**
     * One part of the teacher's introduction; desc may hold several lines.
     */
    public static class Express {
        private String title;
        private String desc;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }
    }
}
