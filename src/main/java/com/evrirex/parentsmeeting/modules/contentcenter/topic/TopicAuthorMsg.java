/*
 * Holds four author strings, each filled through its own setter; the getters here expose only the
 * name and the avatar, so a caller reading this class sees nothing else.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.topic;

/**
 * The author of a topic item.
 */
public class TopicAuthorMsg {
    /**
     * Set by the code that builds the topic item, alongside the name, avatar and introduction
     * below.
     */
    private String creatorId;
    private String creatorName;
    private String creatorAvatar;
    private String creatorIntroduction;

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getCreatorAvatar() {
        return creatorAvatar;
    }

    public void setCreatorAvatar(String creatorAvatar) {
        this.creatorAvatar = creatorAvatar;
    }

    public void setCreatorIntroduction(String creatorIntroduction) {
        this.creatorIntroduction = creatorIntroduction;
    }
}
