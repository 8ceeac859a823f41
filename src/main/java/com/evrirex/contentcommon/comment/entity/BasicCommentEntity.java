/*
 * Bundles draft input text with recite, bubble and activity data, a voice flag and a topic id.
 */
package com.evrirex.contentcommon.comment.entity;

public class BasicCommentEntity {

    public String inputText;//草稿
    public ReciteInfo reciteInfo;
    public BubbleInfoBean bubbleInfo;
    public VideoViewPointEntity activityInfo;
    public int isShowVoice;
    public int topicId;
}
