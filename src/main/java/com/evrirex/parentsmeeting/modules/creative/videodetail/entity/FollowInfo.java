package com.evrirex.parentsmeeting.modules.creative.videodetail.entity;

/**
 * The answer to a follow or unfollow: the server status (1 done) and message, the request it
 * answers, and the follow state after it (1 followed, 0 not followed, 3 the change failed).
 */
public class FollowInfo {

    private int stat;
    private String msg;
    private FollowInfoRequestObj subObj;
    private int exoFollowState;

    public int getStat() {
        return stat;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public FollowInfoRequestObj getSubObj() {
        return subObj;
    }

    public void setSubObj(FollowInfoRequestObj subObj) {
        this.subObj = subObj;
    }

    public int getExoFollowState() {
        return exoFollowState;
    }

    public void setExoFollowState(int exoFollowState) {
        this.exoFollowState = exoFollowState;
    }
}
