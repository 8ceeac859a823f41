package com.evrirex.common.resident.entity;

/**
 * A task entry in the resident notification: icon, title and count, and where it leads.
 */
public class NotificationTaskItem {

    public String title;
    public int num;
    public String img;
    public String href;
    public int entryType;
}
