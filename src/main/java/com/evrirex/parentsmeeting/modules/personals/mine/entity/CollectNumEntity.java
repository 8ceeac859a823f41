/*
 * Holds like and follow counts with their jump URLs and a display flag. The count getters return
 * -1 when the server sent no value, so a missing count can be told apart from a real zero.
 */
package com.evrirex.parentsmeeting.modules.personals.mine.entity;

import java.io.Serializable;

public class CollectNumEntity implements Serializable {
    //及关注数控制位
    private int isShow;
    /**
     * Integer rather than int, so a missing value stays null; getLikeNum and getFollowNum map null
     * to -1.
     */
    private Integer likeNum;
    private Integer followNum;
    private String followJumpUrl;
    private String likeJumpUrl;

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getLikeNum() {
        return likeNum == null ? -1 : likeNum;
    }

    public void setLikeNum(Integer likeNum) {
        this.likeNum = likeNum;
    }

    public int getFollowNum() {
        return followNum == null ? -1 : followNum;
    }

    public void setFollowNum(Integer followNum) {
        this.followNum = followNum;
    }

    public String getFollowJumpUrl() {
        return followJumpUrl;
    }

    public void setFollowJumpUrl(String followJumpUrl) {
        this.followJumpUrl = followJumpUrl;
    }

    public String getLikeJumpUrl() {
        return likeJumpUrl;
    }

    public void setLikeJumpUrl(String likeJumpUrl) {
        this.likeJumpUrl = likeJumpUrl;
    }
}
