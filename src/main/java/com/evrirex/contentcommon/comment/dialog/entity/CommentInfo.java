/*
 * Holds one course message as plain string fields plus the list of teacher replies to it. Every
 * value, counts and flags included, is a string. Only likeCount and isLike have setters, so they
 * are the only fields that can change once the object is filled.
 */
package com.evrirex.contentcommon.comment.dialog.entity;

import java.util.List;

/**
 * 课程留言：留言人、内容、时间、点赞，以及老师的回复。
 */
public class CommentInfo {

    private String id;
    private String nickname;
    private String avatarPath;
    private String message;
    private String createTime;
    /**
     * "1" 为热门留言
     */
    private String hotStatus;
    /**
     * Stored as a string, so any arithmetic on it needs parsing first.
     */
    private String likeCount;
    /**
     * "1" 为已点赞
     */
    private String isLike;
    private List<CommentReply> reply;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public String getMessage() {
        return message;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getHotStatus() {
        return hotStatus;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public List<CommentReply> getReply() {
        return reply;
    }
}
