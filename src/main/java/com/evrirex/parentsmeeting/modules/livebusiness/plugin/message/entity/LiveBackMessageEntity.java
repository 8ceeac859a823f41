/*
 * Holds one chat message for playback as a plain bean of getters and setters with no checks.
 * Numeric fields start at 0 and text fields at null until set. An unset from or type therefore
 * reads as 0, which stands for the student.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity;

/**
 * A chat message of a class, replayed in playback. id is the message id, or its time in the
 * video once placed on the timeline; from and type: 0 the student, 1 a teacher, 2 another student.
 */
public class LiveBackMessageEntity {
    /**
     * The setter stores whatever it is given. The same field can hold a message id or a time on
     * the video, so callers must know which one has been put there.
     */
    private long id;
    private int from;
    private int type;
    private String name;
    private String sender;
    private String headImg;
    private String text;
    private int titleId;
    private String evenNum;
    private int continueRights;
    private String receiver;
    private int channel;
    private int notice;
    private int xesLevel;

    /**
     * Nothing is computed on read: every getter returns the stored field as set, or its default if
     * never set.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public String getEvenNum() {
        return evenNum;
    }

    public void setEvenNum(String evenNum) {
        this.evenNum = evenNum;
    }

    public int getContinueRights() {
        return continueRights;
    }

    public void setContinueRights(int continueRights) {
        this.continueRights = continueRights;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getNotice() {
        return notice;
    }

    public void setNotice(int notice) {
        this.notice = notice;
    }

    public int getXesLevel() {
        return xesLevel;
    }

    public void setXesLevel(int xesLevel) {
        this.xesLevel = xesLevel;
    }
}
