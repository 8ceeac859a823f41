/*
 * Holds integer codes for the kinds of community message notification: likes on works, comments
 * and replies, replies to works and comments, deletions of comments, replies and likes, and expert
 * reviews.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.biz.community.config;

/**
 * The codes run from 1 to 9 without gaps or repeats, so each kind can be told apart by its int
 * alone.
 */
public class MsgCommunityConfig {
    /**
     * 作品被赞通知
     */
    public static final int WORK_LIKE = 1;
    /**
     * 评论被赞通知
     */
    public static final int COMMENT_LIKE = 2;
    /**
     * 作品被评论通知
     */
    public static final int WORK_REPLY = 3;
    /**
     * 评论被回复通知
     */
    public static final int COMMENT_REPLY = 4;
    /**
     * 评论被删除通知
     */
    public static final int COMMENT_DELETE = 5;
    /**
     * 回复被删除通知
     */
    public static final int REPLY_DELETE = 6;
    /**
     * 被赞被删除通知
     */
    public static final int PRAISE_DELETE = 7;
    /**
     * 回复被赞通知
     */
    public static final int REPLY_LIKE = 8;
    /**
     * 被专家点评
     */
    public static final int EXPERT_COMMENT = 9;
}
