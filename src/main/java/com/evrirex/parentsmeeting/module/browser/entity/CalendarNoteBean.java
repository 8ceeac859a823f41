package com.evrirex.parentsmeeting.module.browser.entity;

import java.util.ArrayList;

/**
 * Calendar reminders a page asks to add or remove, grouped by the activity they belong to.
 */
public class CalendarNoteBean {

    private ArrayList<ActivityBean> activityList;

    public ArrayList<ActivityBean> getActivityList() {
        return activityList;
    }

    public static class ActivityBean {
        private String title;
        private ArrayList<ReminderBean> reminderList;

        public String getTitle() {
            return title;
        }

        public ArrayList<ReminderBean> getReminderList() {
            return reminderList;
        }
    }

    /**
     * One reminder: type "add" or "remove"; uniqueValue identifies it in the calendar.
     */
    public static class ReminderBean {
        private String type;
        private String uniqueValue;
        private String url;
        private long startTime;
        private long endTime;
        private long beforeTime;

        public String getType() {
            return type;
        }

        public String getUniqueValue() {
            return uniqueValue;
        }

        public String getUrl() {
            return url;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public long getBeforeTime() {
            return beforeTime;
        }
    }
}
