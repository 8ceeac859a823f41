/*
 * Holds three integers, an H5 type, a notice type and a round number, with getters and setters;
 * mH5type is also a public field, so it can be read or written directly.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.event;

/**
 * 冲刺结束。
 */
public class ForceCloseContributePageEvent {

    public int mH5type;

    private int noticeType;

    private int roundNum;


    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public int getRoundNum() {
        return roundNum;
    }

    public void setRoundNum(int roundNum) {
        this.roundNum = roundNum;
    }

    public int getmH5type() {
        return mH5type;
    }

    public void setmH5type(int mH5type) {
        this.mH5type = mH5type;
    }
}
