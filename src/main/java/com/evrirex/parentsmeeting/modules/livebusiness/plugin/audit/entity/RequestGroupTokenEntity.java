package com.evrirex.parentsmeeting.modules.livebusiness.plugin.audit.entity;

/**
 * JSON body of the RTC token request for a room (user type = role, link type of the link-mic).
 */
public class RequestGroupTokenEntity {
    private int bizId;
    private int planId;
    private long roomId;
    private int userType;
    private int linkType;

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }
}
