/*
 * Holds the bookable time slots of a gift course. The outer class has no fields; only the nested
 * slot type carries data.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity.expapi;

/**
 * 赠课约课的可选时间（Gson 解析）
 */
public class ExpapiSelectTimeEntity {

    /**
     * 一个可约的时间段：课程配置id、日期与时间段；约课时原样提交
     */
    public static class TimeSlotBean {
        /**
         * Unlike the string ids in the other entities, courseId is an int, so a missing key reads
         * as 0.
         */
        private int courseId;
        private String day;
        private String time;

        public int getCourseId() {
            return courseId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
