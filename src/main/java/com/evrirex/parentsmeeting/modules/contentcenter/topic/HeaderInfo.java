package com.evrirex.parentsmeeting.modules.contentcenter.topic;

/**
 * Head of a topic page: the topic's name, description and picture; fontStyle picks the title style
 * (1 by default) and is read directly.
 */
public class HeaderInfo {
    private String topicId;
    private String topicName;
    private String topicDesc;
    private String imgUrl;
    public int fontStyle;

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getTopicDesc() {
        return topicDesc;
    }

    public void setTopicDesc(String topicDesc) {
        this.topicDesc = topicDesc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setFontStyle(int fontStyle) {
        this.fontStyle = fontStyle;
    }
}
