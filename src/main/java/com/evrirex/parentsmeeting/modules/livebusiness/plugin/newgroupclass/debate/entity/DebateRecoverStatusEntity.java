/*
 * Carries the state needed to rebuild a debate scene: speaker timing and ids, hand-raise status
 * and lists of RTC command states, praise, the MVP, the winner, vote counts and stage start times.
 * DebateInformationEntity holds one of these as its scene. The class only stores values; which
 * combination of fields matters depends on status and type, which the shown code does not
 * interpret.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity;

import com.evrirex.base.live.rtc.server.bean.IRtcCommandState;

import java.util.ArrayList;

/**
 * Numbers default to 0 and references to null, so a scene with no hand-raise data has a null
 * rtcCommand, not an empty list.
 */
public class DebateRecoverStatusEntity {
    /**
     * 发言开始时间
     */
    private long startTimestamp;
    /**
     * 状态
     */
    private int status;
    /**
     * 用户Id
     */
    private int stuId;
    /**
     * 下一发言人Id
     */
    private int nextStuId;
    /**
     * 论点Id
     */
    private int argumentId;
    /**
     * 举手状态
     */
    private int type;

    /**
     * 举手状态说明
     */
    private String step;

    /**
     * The only String field without a doc comment; it is set and read only through its accessors
     * and appears quoted in toString.
     */
    private String applySpeaker;

    /**
     * 举手画面说明
     */
    private IRtcCommandState rtcCommandAll;

    /**
     * 举手名单
     */
    private ArrayList<IRtcCommandState> rtcCommand;

    /**
     * 表扬
     */
    private int praise;

    /**
     * MVP学生id
     */
    private long mvpStu;

    /**
     * 胜利方
     */
    private int winner;

    /**
     * 正方票数
     */
    private int positiveVoteNum;

    /**
     * 反方票数
     */
    private int negativeVoteNum;

    /**
     * 自由辩开始时间
     */
    private long freeDebaterStartTimestamp;

    /**
     * 单个阶段开始时间
     */
    private long identityStartTimestamp;

    /**
     * 是否首次等待
     */
    private boolean isFirstWait;

    /**
     * The accessor pair is spelled FreeDebate while the field is freeDebaterStartTimestamp, so
     * searching by the field name will not find its callers.
     */
    public long getFreeDebateStartTimestamp() {
        return freeDebaterStartTimestamp;
    }

    public void setFreeDebateStartTimestamp(long freeDebaterStartTimestamp) {
        this.freeDebaterStartTimestamp = freeDebaterStartTimestamp;
    }

    /**
     * Per its doc comment, the start time of the current single stage, kept apart from
     * startTimestamp and the free-debate start.
     */
    public long getIdentityStartTimestamp() {
        return identityStartTimestamp;
    }

    public void setIdentityStartTimestamp(long identityStartTimestamp) {
        this.identityStartTimestamp = identityStartTimestamp;
    }

    /**
     * The boolean field isFirstWait has accessors isFirstWait and setFirstWait, so its bean
     * property name is firstWait.
     */
    public boolean isFirstWait() {
        return isFirstWait;
    }

    public void setFirstWait(boolean firstWait) {
        isFirstWait = firstWait;
    }

    /**
     * The two vote counts are separate ints with no total stored; a total has to be computed by
     * adding them.
     */
    public int getPositiveVoteNum() {
        return positiveVoteNum;
    }

    public void setPositiveVoteNum(int positiveVoteNum) {
        this.positiveVoteNum = positiveVoteNum;
    }

    public int getNegativeVoteNum() {
        return negativeVoteNum;
    }

    public void setNegativeVoteNum(int negativeVoteNum) {
        this.negativeVoteNum = negativeVoteNum;
    }

    /**
     * mvpStu is a long while stuId and nextStuId below are ints, so comparing them widens the int.
     */
    public long getMvpStu() {
        return mvpStu;
    }

    public void setMvpStu(long mvpStu) {
        this.mvpStu = mvpStu;
    }

    public int getWinner() {
        return winner;
    }

    public void setWinner(int winner) {
        this.winner = winner;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getApplySpeaker() {
        return applySpeaker;
    }

    public void setApplySpeaker(String applySpeaker) {
        this.applySpeaker = applySpeaker;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the stored ArrayList directly; changes made through the result change this scene,
     * and the value is null until set.
     */
    public ArrayList<IRtcCommandState> getRtcCommand() {
        return rtcCommand;
    }

    public void setRtcCommand(ArrayList<IRtcCommandState> rtcCommand) {
        this.rtcCommand = rtcCommand;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * stuId and nextStuId are separate ints, so moving to the next speaker means copying nextStuId
     * into stuId and setting a fresh nextStuId.
     */
    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public int getNextStuId() {
        return nextStuId;
    }

    public void setNextStuId(int nextStuId) {
        this.nextStuId = nextStuId;
    }

    public int getArgumentId() {
        return argumentId;
    }

    public void setArgumentId(int argumentId) {
        this.argumentId = argumentId;
    }

    /**
     * Holds one IRtcCommandState apart from the rtcCommand list; the two are set independently and
     * neither is derived from the other.
     */
    public IRtcCommandState getRtcCommandAll() {
        return rtcCommandAll;
    }

    public void setRtcCommandAll(IRtcCommandState rtcCommandAll) {
        this.rtcCommandAll = rtcCommandAll;
    }

    /**
     * The text omits freeDebaterStartTimestamp, identityStartTimestamp and isFirstWait, so those
     * three never appear in logged output; string fields are single-quoted.
     */
    @Override
    public String toString() {
        return "DebateRecoverStatusEntity{" +
                "startTimestamp=" + startTimestamp +
                ", status=" + status +
                ", stuId=" + stuId +
                ", nextStuId=" + nextStuId +
                ", argumentId=" + argumentId +
                ", type=" + type +
                ", rtcCommand=" + rtcCommand +
                ", applySpeaker='" + applySpeaker + '\'' +
                ", rtcCommandAll=" + rtcCommandAll +
                ", step='" + step + '\'' +
                ", praise=" + praise +
                ", mvpStu=" + mvpStu +
                ", winner=" + winner +
                ", positiveVoteNum=" + positiveVoteNum +
                ", negativeVoteNum=" + negativeVoteNum +
                '}';
    }
}
