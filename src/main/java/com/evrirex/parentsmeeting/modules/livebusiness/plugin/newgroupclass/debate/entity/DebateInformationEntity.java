/*
 * Holds one snapshot of a debate session: the current user's role, start times, the judge, the
 * room token, both debater lists, a scene for restoring progress, the topic and a guide-speak
 * scene. Nested objects are reached only through getters, so callers must check each one for null
 * before reading deeper. The class has no logic beyond plain field access and a log string.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity;

import java.util.List;

/**
 * All fields start at Java defaults (0, false or null), so an unset number cannot be told apart
 * from a real zero.
 */
public class DebateInformationEntity {
    /**
     * 角色
     */
    private int role;
    /**
     * 辩论开始时间
     */
    private long startTimestamp;
    /**
     * 互动开始时间
     */
    private int interactionStartTimestamp;
    /**
     * 裁判信息
     */
    private DebateJudgeEntity judge;
    /**
     * 房间token
     */
    private String roomToken;
    /**
     * 正方辩手
     */
    private List<DebaterEntity> positiveDebaters;
    /**
     * 反方辩手
     */
    private List<DebaterEntity> negativeDebaters;
    /**
     * 场景恢复
     */
    private DebateRecoverStatusEntity scene;
    /**
     * 选边站答题话题
     */
    private DebateTopicEntity topic;
    /**
     * 引导发言场景
     */
    private DebateGuideSpeakScene guideSpeakScene;

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    /**
     * startTimestamp is a long while interactionStartTimestamp is an int, so comparing or
     * subtracting the two widens the int first.
     */
    public long getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    /**
     * Judge data sits in its own type rather than in the debater lists, so code that walks both
     * lists never reaches the judge.
     */
    public DebateJudgeEntity getJudge() {
        return judge;
    }

    public void setJudge(DebateJudgeEntity judge) {
        this.judge = judge;
    }

    public String getRoomToken() {
        return roomToken;
    }

    public void setRoomToken(String roomToken) {
        this.roomToken = roomToken;
    }

    /**
     * The getter returns the stored list itself, so adding to or removing from the result changes
     * this object; it is null until the setter runs.
     */
    public List<DebaterEntity> getPositiveDebaters() {
        return positiveDebaters;
    }

    public void setPositiveDebaters(List<DebaterEntity> positiveDebaters) {
        this.positiveDebaters = positiveDebaters;
    }

    public List<DebaterEntity> getNegativeDebaters() {
        return negativeDebaters;
    }

    public void setNegativeDebaters(List<DebaterEntity> negativeDebaters) {
        this.negativeDebaters = negativeDebaters;
    }

    /**
     * Stored as int, unlike the long startTimestamp above; mixed arithmetic promotes the int to
     * long.
     */
    public int getInteractionStartTimestamp() {
        return interactionStartTimestamp;
    }

    public void setInteractionStartTimestamp(int interactionStartTimestamp) {
        this.interactionStartTimestamp = interactionStartTimestamp;
    }

    public DebateTopicEntity getTopic() {
        return topic;
    }

    public void setTopic(DebateTopicEntity topic) {
        this.topic = topic;
    }

    /**
     * Returns the nested scene object, which holds speaking state, hand-raise lists, votes and the
     * winner; null if never set.
     */
    public DebateRecoverStatusEntity getScene() {
        return scene;
    }

    public void setScene(DebateRecoverStatusEntity scene) {
        this.scene = scene;
    }

    public DebateGuideSpeakScene getGuideSpeakScene() {
        return guideSpeakScene;
    }

    public void setGuideSpeakScene(DebateGuideSpeakScene guideSpeakScene) {
        this.guideSpeakScene = guideSpeakScene;
    }

    @Override
    public String toString() {
        // The text leaves out judge and roomToken, so neither shows in logged output; nested
        // objects print through their own toString.
        return "DebateInformationEntity{" +
                "interactionStartTimestamp=" + interactionStartTimestamp +
                ", role=" + role +
                ", startTimestamp=" + startTimestamp +
                ", scene=" + scene +
                ", topic=" + topic +
                ", positiveDebaters=" + positiveDebaters +
                ", negativeDebaters=" + negativeDebaters +
                ", guideSpeakScene=" + guideSpeakScene +
                '}';
    }
}
