/*
 * Pairs an event name with a data holder carrying one boolean.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.entity;

public class SubscribeEventEntity {

    public String event;
    public EventData data;

    public static class EventData {
        public boolean b;
    }
}
