/*
 * One entry in a topic's list, built by TopicListPresenter from an itemMsg object and its sibling
 * jumpMsg, and shown by TopicListAdapter as a row.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.topic;

/**
 * @Description item
 */
public class TopicItem {

    private String itemId;

    /**
     * TopicListAdapter picks the row's read-count icon from this value: 1, 5 and 2 each have their
     * own icon.
     */
    private int businessType;

    private String styleType;

    /**
     * Always set by TopicListPresenter; TopicListAdapter reads its title, counts and image without
     * a null check.
     */
    private TopicContentMsg topicContentMsg;

    /**
     * Like the content part, TopicListAdapter dereferences this without a null check.
     */
    private TopicAuthorMsg topicAuthorMsg;

    /**
     * Opened through StartPath when the row is clicked.
     */
    private String jumpUrl;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public String getStyleType() {
        return styleType;
    }

    public void setStyleType(String styleType) {
        this.styleType = styleType;
    }

    public TopicContentMsg getTopicContentMsg() {
        return topicContentMsg;
    }

    public void setTopicContentMsg(TopicContentMsg topicContentMsg) {
        this.topicContentMsg = topicContentMsg;
    }

    public TopicAuthorMsg getTopicAuthorMsg() {
        return topicAuthorMsg;
    }

    public void setTopicAuthorMsg(TopicAuthorMsg topicAuthorMsg) {
        this.topicAuthorMsg = topicAuthorMsg;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
