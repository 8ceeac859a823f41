package com.evrirex.common.resident.entity;

/**
 * What a click on the resident notification is about, carried in the click's intent: a course
 * (type 0, its jump asked from the server by jumpKey) or a task (type 1, jumping to its href).
 */
public class NotificationStatistics {

    public int type;
    /**
     * The slot the item sat in.
     */
    public int id;
    public String courseId;
    /**
     * 2: the course was on; 1 otherwise.
     */
    public int courseStat;
    public String jumpKey;
    public String entryType;

    public NotificationStatistics() {
    }

    public NotificationStatistics(int type, int id, String courseId, int courseStat, String jumpKey) {
        this.type = type;
        this.id = id;
        this.courseId = courseId;
        this.courseStat = courseStat;
        this.jumpKey = jumpKey;
    }

    public NotificationStatistics(int type, int id, String entryType) {
        this.type = type;
        this.id = id;
        this.entryType = entryType;
    }

    @Override
    public String toString() {
        return "NotificationStatistics{type=" + type + ", id=" + id + ", courseId=" + courseId + ", courseStat="
                + courseStat + ", jumpKey=" + jumpKey + ", entryType=" + entryType + "}";
    }
}
