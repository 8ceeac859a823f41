/*
 * Holds one interaction or screenshot event as a plain bean: an action code, an interaction id, an
 * H5 address, an event type and a module id, read and written through getters and setters.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.userbehaviorportrait.entity;

public class InteractionScreenShotEvent {
    /**
     * 模块id
     */
    private int moudleId;
    /**
     * h5地址
     */
    private String h5Url;
    private String interactionId;
    private String eventType;
    private int action;

    public InteractionScreenShotEvent() {
    }

    /**
     * Sets every field except moudleId, which stays 0 until setMoudleId is called; action comes
     * first, before interactionId.
     */
    public InteractionScreenShotEvent(int action,String interactionId, String h5Url, String eventType) {
        this.action=action;
        this.interactionId = interactionId;
        this.h5Url = h5Url;
        this.eventType = eventType;
    }


    public String getInteractionId() {
        return interactionId;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }


    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }


    public int getMoudleId() {
        return moudleId;
    }

    public void setMoudleId(int moudleId) {
        this.moudleId = moudleId;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
