/*
 * Holds the host's display data for the hand-raise feature: id, avatar path, name, nickname,
 * praise count and a voice flag. It has a no-arg constructor plus one that sets every field, and a
 * getter and setter for each field.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.entity;

/**
 * 主持人 Entity
 */
public class MainAnchor {
    private int mainId;
    private String mainAvatarPath;
    private String mainName;
    private String mainIrcNickName;
    /**
     * Stored as a String, not a number, so any arithmetic on the praise count needs a parse first.
     */
    private String praiseNum;
    /**
     * Defaults to false when the no-arg constructor is used.
     */
    private boolean voiceFlag;

    /**
     * Leaves the id at 0, the strings null and the voice flag false until the setters are called.
     */
    public MainAnchor() {
    }

    public int getMainId ( ) {
        return mainId;
    }

    public void setMainId (final int mainId) {
        this.mainId = mainId;
    }

    public String getMainAvatarPath ( ) {
        return mainAvatarPath;
    }

    public void setMainAvatarPath (final String mainAvatarPath) {
        this.mainAvatarPath = mainAvatarPath;
    }

    public String getMainName ( ) {
        return mainName;
    }

    public void setMainName (final String mainName) {
        this.mainName = mainName;
    }

    public String getMainIrcNickName ( ) {
        return mainIrcNickName;
    }

    public void setMainIrcNickName (final String mainIrcNickName) {
        this.mainIrcNickName = mainIrcNickName;
    }

    public String getPraiseNum ( ) {
        return praiseNum;
    }

    public void setPraiseNum (final String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public boolean isVoiceFlag ( ) {
        return voiceFlag;
    }

    public void setVoiceFlag (final boolean voiceFlag) {
        this.voiceFlag = voiceFlag;
    }

    /**
     * Parameters follow the field order: id, avatar path, name, nickname, praise count, voice
     * flag.
     */
    public MainAnchor(final int mainId, final String mainAvatarPath, final String mainName, final String mainIrcNickName, final String praiseNum, final boolean voiceFlag) {
        this.mainId = mainId;
        this.mainAvatarPath = mainAvatarPath;
        this.mainName = mainName;
        this.mainIrcNickName = mainIrcNickName;
        this.praiseNum = praiseNum;
        this.voiceFlag = voiceFlag;
    }
}
