package com.evrirex.parentsmeeting.modules.studycenter.entity;

import java.util.ArrayList;

/**
 * An English course card that can be activated: its id, name, card status and description.
 * EnglishCourseSelect is a course the card can be used for, with its time and units.
 */
public class EnglishCourseEntity {
    private String courseId;
    private String courseName;
    private int courseCardStatus;
    private String describe;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getCourseCardStatus() {
        return courseCardStatus;
    }

    public void setCourseCardStatus(int courseCardStatus) {
        this.courseCardStatus = courseCardStatus;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    /**
     * A course the card can open, with its time span and its units.
     */
    public static class EnglishCourseSelect {
        private String courseId;
        private String courseName;
        private String time;
        private ArrayList<EnglishCourseName> englishCourseSelects = new ArrayList<>();

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public ArrayList<EnglishCourseName> getEnglishCourseSelects() {
            return englishCourseSelects;
        }
    }

    /**
     * A unit name of a course.
     */
    public static class EnglishCourseName {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
