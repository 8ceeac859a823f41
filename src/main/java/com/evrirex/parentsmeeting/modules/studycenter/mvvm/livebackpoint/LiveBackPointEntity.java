package com.evrirex.parentsmeeting.modules.studycenter.mvvm.livebackpoint;

import java.util.List;

/**
 * The class marks of a lesson's playback. Request is read from the page's JSON parameter and
 * sent field by field; Response is the reply.
 */
public class LiveBackPointEntity {

    /**
     * The lesson whose marks are asked for.
     */
    public static class Request {
        @RequestName("planId")
        private String planId;
        @RequestName("stuCouId")
        private String stuCouId;
    }

    /**
     * The lesson, and its marks in playback order.
     */
    public static class Response {
        private String planId;
        private String courseId;
        private String stuCouId;
        private String classId;
        private String courseName;
        private String planVersion;
        private List<NoteDetailBean> noteDetail;

        public String getPlanId() {
            return planId;
        }

        public String getCourseId() {
            return courseId;
        }

        public String getStuCouId() {
            return stuCouId;
        }

        public String getClassId() {
            return classId;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getPlanVersion() {
            return planVersion;
        }

        public List<NoteDetailBean> getNoteDetail() {
            return noteDetail;
        }
    }

    /**
     * A mark: its title, the teacher's score (stars), how often the student watched it, its length
     * and where it starts in the playback, both in seconds.
     */
    public static class NoteDetailBean {
        private String showTitle;
        private int score;
        private int watchTimes;
        private int durationTime;
        private double startOffsetTime;

        public String getShowTitle() {
            return showTitle;
        }

        public int getScore() {
            return score;
        }

        public int getWatchTimes() {
            return watchTimes;
        }

        public int getDurationTime() {
            return durationTime;
        }

        public double getStartOffsetTime() {
            return startOffsetTime;
        }
    }
}
