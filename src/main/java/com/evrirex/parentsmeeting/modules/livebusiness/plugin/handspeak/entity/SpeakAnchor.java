/*
 * Holds one speaker's display data for the hand-raise feature: id, avatar path, name and nickname,
 * plus an isMain marker. Each field has a getter and setter.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.entity;

public class SpeakAnchor {
    private int mainId;
    private String mainAvatarPath;
    private String mainName;
    private String mainIrcNickName;
    /**
     * Left false by both constructors; only setMain changes it.
     */
    private boolean isMain;

    public SpeakAnchor() {
    }

    /**
     * Sets the four identity fields only; isMain stays false until setMain is called.
     */
    public SpeakAnchor(final int mainId, final String mainAvatarPath, final String mainName, final String mainIrcNickName) {
        this.mainId = mainId;
        this.mainAvatarPath = mainAvatarPath;
        this.mainName = mainName;
        this.mainIrcNickName = mainIrcNickName;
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

    /**
     * Follows the boolean-property naming, so the pair reads as property "main" rather than
     * "isMain".
     */
    public boolean isMain ( ) {
        return isMain;
    }

    public void setMain (final boolean main) {
        isMain = main;
    }
}
