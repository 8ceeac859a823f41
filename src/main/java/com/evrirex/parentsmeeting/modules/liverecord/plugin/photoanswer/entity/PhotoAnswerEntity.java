/*
 * Plain data holder for one photo-answer interaction: the interaction id, picture and voice URLs,
 * a community link and its text, the default text for the sync-to-community option, and a name.
 * Every field is a String with a matching getter and setter and no validation, so a field that is
 * never set reads as null.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.photoanswer.entity;

public class PhotoAnswerEntity {
    private String interactionId; //互动ID
    private String picUrl;
    private String voiceUrl;    //语音地址
    /**
     * The link URL and its display text are stored separately, and nothing here keeps them paired.
     */
    private String communityLinkUrl;
    private String communityLinkText;
    private String communitySyncCommunityText; //同步社区默认选中文案
    private String name;


    public String getInteractionId() {
        return interactionId;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getCommunityLinkUrl() {
        return communityLinkUrl;
    }

    public void setCommunityLinkUrl(String communityLinkUrl) {
        this.communityLinkUrl = communityLinkUrl;
    }

    public String getCommunityLinkText() {
        return communityLinkText;
    }

    public void setCommunityLinkText(String communityLinkText) {
        this.communityLinkText = communityLinkText;
    }

    public String getCommunitySyncCommunityText() {
        return communitySyncCommunityText;
    }

    public void setCommunitySyncCommunityText(String communitySyncCommunityText) {
        this.communitySyncCommunityText = communitySyncCommunityText;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
