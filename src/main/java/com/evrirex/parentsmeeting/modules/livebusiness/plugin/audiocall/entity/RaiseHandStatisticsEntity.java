/*
 * Plain holder for the result of a raise-hand application: the waiting count, the raised-hand
 * count, a token string and planLinkFlag. Each field is read and written through its own getter
 * and setter, with no checks.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.audiocall.entity;

/**
 * 同学申请举手返回结果
 */
public class RaiseHandStatisticsEntity {
    int linkNum;//等待人数
    int applyNum;//举手人数
    String token;//口令
    boolean planLinkFlag;

    public boolean isPlanLinkFlag() {
        return planLinkFlag;
    }

    public void setPlanLinkFlag(boolean planLinkFlag) {
        this.planLinkFlag = planLinkFlag;
    }

    public int getLinkNum() {
        return linkNum;
    }

    public void setLinkNum(int linkNum) {
        this.linkNum = linkNum;
    }

    public int getApplyNum() {
        return applyNum;
    }

    public void setApplyNum(int applyNum) {
        this.applyNum = applyNum;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
