/*
 * Carries one follow or unfollow of a creator, plus an optional fan count that stays -1 until
 * setFansNum supplies a real number.
 */
package com.evrirex.parentsmeeting.share.business.follow;

public class FollowEvent {
    public boolean isFollowed;
    public String creatorId;
    /**
     * -1 marks that no fan count has been set yet.
     */
    private int fansNum = -1;

    public FollowEvent(boolean isFollowed, String creatorId) {
        this.isFollowed = isFollowed;
        this.creatorId = creatorId;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }
}
