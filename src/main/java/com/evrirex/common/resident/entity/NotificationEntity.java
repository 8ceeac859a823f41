package com.evrirex.common.resident.entity;

import java.util.List;

/**
 * What the resident notification shows: the next courses, the open tasks, and the template.
 */
public class NotificationEntity {

    public List<NotificationCourseItem> courseList;
    public List<NotificationTaskItem> taskList;
    public Config config;

    public static class Config {
        /**
         * The notification template (layout pair) to use.
         */
        public int id;
    }
}
