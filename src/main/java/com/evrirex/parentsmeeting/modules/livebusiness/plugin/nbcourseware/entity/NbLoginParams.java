/*
 * Plain bean for the NB experiment login body; each field has a bare getter and setter with no
 * checks, so the ints stay 0 and nickName stays null until set.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.nbcourseware.entity;

/**
 * The body of the NB experiment login: who logs in to which plan, and the login type.
 */
public class NbLoginParams {

    private int bizId;
    private int planId;
    private int stuId;
    private String nickName;
    /**
     * Login type as a raw int whose values are chosen by the caller.
     */
    private int type;

    public int getBizId() {
        return bizId;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
