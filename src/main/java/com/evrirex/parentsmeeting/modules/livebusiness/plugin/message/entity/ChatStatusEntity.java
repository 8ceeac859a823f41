/*
 * Holds the mutable state of a chat panel: whether chat is open or disabled, the
 * question-answering status, the message filter, the chat name and team, and the times of the last
 * send and last hand-up. The int constants list the values meant for filterType and
 * answerQuestionStatus, but the setters accept any int. The constructor fills six fields and the
 * rest keep Java defaults (false, 0, null) until their setters run.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity;

public class ChatStatusEntity {
    /**
     * FILTER_ALL, FILTER_TEACHER and FILTER_TEAM are the values 0 to 2 meant for filterType;
     * nothing here checks them, so any int passed to the constructor or setFilterType is kept as
     * given.
     */
    public static final int FILTER_ALL = 0;
    public static final int FILTER_TEACHER = 1;
    public static final int FILTER_TEAM=2;//小组
    /**
     * The four QUESTION_STATUS values 0 to 3 are meant for answerQuestionStatus and, like the
     * filter values, are not checked when set.
     */
    public static final int QUESTION_STATUS_NOT_ANSWER = 0;
    public static final int QUESTION_STATUS_ANSWER = 1;
    public static final int QUESTION_STATUS_VOICE = 2;
    public static final int QUESTION_STATUS_MODIFY_INPUT_HINT_TEXT = 3;
    //是否做题
    boolean isQu;
    /**
     * 是否开放聊天
     */
    private boolean isOpenChat;
    private boolean isDisable;
    //回答问题状态
    private int answerQuestionStatus;

    private int filterType;
    /**
     * rightLabel is not taken by the constructor and stays 0 until setRightLabel is called.
     */
    private int rightLabel;

    /**
     * Both timestamps start at 0 and change only through their setters; nothing here reads a
     * clock, so their unit is whatever callers pass.
     */
    private long lastSendTime;
    private long lastHandUpTime;
    private String chatName;
    /**
     * groupId and chatInputHintText are left null by the constructor, so readers must allow for
     * null until they are set.
     */
    private String groupId;
    private String teamId;
    private String chatInputHintText;

    /**
     * isQu, rightLabel, both timestamps, groupId and chatInputHintText are not parameters and keep
     * their defaults.
     */
    public ChatStatusEntity(boolean isOpenChat, boolean isDisable, int answerQuestionStatus, int filterType, String chatName,String teamId) {
        this.isOpenChat = isOpenChat;
        this.isDisable = isDisable;
        this.answerQuestionStatus = answerQuestionStatus;
        this.filterType = filterType;
        this.chatName=chatName;
        this.teamId=teamId;
    }

    public boolean isOpenChat() {
        return isOpenChat;
    }

    public void setOpenChat(boolean openChat) {
        isOpenChat = openChat;
    }

    public boolean isDisable() {
        return isDisable;
    }

    public void setDisable(boolean disable) {
        isDisable = disable;
    }

    public int getAnswerQuestionStatus() {
        return answerQuestionStatus;
    }

    public void setAnswerQuestionStatus(int answerQuestionStatus) {
        this.answerQuestionStatus = answerQuestionStatus;
    }

    /**
     * isQu has package access, so code in this package can also read and write the field without
     * these accessors.
     */
    public boolean isQu() {
        return isQu;
    }

    public void setQu(boolean qu) {
        isQu = qu;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public int getRightLabel() {
        return rightLabel;
    }

    public void setRightLabel(int rightLabel) {
        this.rightLabel = rightLabel;
    }

    public long getLastSendTime() {
        return lastSendTime;
    }

    public void setLastSendTime(long lastSendTime) {
        this.lastSendTime = lastSendTime;
    }

    public long getLastHandUpTime() {
        return lastHandUpTime;
    }

    public void setLastHandUpTime(long lastHandUpTime) {
        this.lastHandUpTime = lastHandUpTime;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getChatInputHintText() {
        return chatInputHintText;
    }

    public void setChatInputHintText(String chatInputHintText) {
        this.chatInputHintText = chatInputHintText;
    }
}
