package com.evrirex.parentsmeeting.modules.livebusiness.plugin.follow.entity;

/**
 * The answer to a follow or unfollow request: its status and message.
 */
public class FollowInfoLight {

    private int stat;
    private String msg;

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
}
