/*
 * Carries a like or unlike action, coded as LIKE or UN_LIKE and fixed at construction, plus the id
 * of the affected object, which is set afterwards.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.community.event;

public class CommunityLikeEvent {
    public static final int LIKE=1;
    public static final int UN_LIKE=2;
    private int likeType=0;
    private String objectId;

    public CommunityLikeEvent(int likeType){
        this.likeType=likeType;
    }

    public int getLikeType() {
        return likeType;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectId() {
        return objectId;
    }
}
