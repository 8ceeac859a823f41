package com.evrirex.parentsmeeting.modules.personals.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The courses the user would lose by deleting the account, counted by course type, with the
 * page title, icon and reminder. hasCourse is set when the list is not empty.
 */
public class DeleteAccountCoursesStatisticEntity implements Serializable {
    private String title;
    private String icon;
    private String remind;
    private List<CourseEntity> courseList;
    private boolean hasCourse;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getRemind() {
        return remind;
    }

    public List<CourseEntity> getCourseList() {
        return courseList;
    }

    public boolean hasCourse() {
        return hasCourse;
    }

    public void setHasCourse(boolean hasCourse) {
        this.hasCourse = hasCourse;
    }

    /**
     * One course type and its counts.
     */
    public static class CourseEntity implements Serializable {
        private String type;
        private List<DetailEntity> list;

        public String getType() {
            return type;
        }

        public List<DetailEntity> getList() {
            return list;
        }

        /**
         * A counted item, e.g. the lessons not taken yet.
         */
        public static class DetailEntity implements Serializable {
            private String title;
            private String count;

            public String getTitle() {
                return title;
            }

            public String getCount() {
                return count;
            }
        }
    }
}
