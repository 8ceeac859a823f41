package com.evrirex.common.resident.entity;

/**
 * A course in the resident notification.
 */
public class NotificationCourseItem {

    public String courseId;
    /**
     * The date, e.g. "05-12".
     */
    public String showDay;
    /**
     * "今天" / "明天".
     */
    public String day;
    public String title;
    public String subject;
    public String startTime;
    public String endTime;
    /**
     * 2: the course is on now (a "to course" button shows).
     */
    public int courseStat;
    public JumpInfo jumpInfo;

    public static class JumpInfo {
        public String href;
        /**
         * Asks the server for the jump target at the time of the click.
         */
        public String jumpKey;
    }

    @Override
    public String toString() {
        return "NotificationCourseItem{courseId=" + courseId + ", showDay=" + showDay + ", day=" + day
                + ", title=" + title + ", subject=" + subject + ", time=" + startTime + "-" + endTime
                + ", courseStat=" + courseStat + "}";
    }
}
