/*
 * Plain holder for one comment and its replies. It is filled and read only through getters and
 * setters, with no checks and no defaults.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.entity;

import java.util.List;

/**
 * A comment on a course: who wrote it (nickname, avatar), when, the text, whether it is hot ("1",
 * "2"), its likes (count, and isLike "1" when the user liked it), and the teacher's replies.
 */
public class CommentInfo {

    /**
     * Every field is a String, counts and flags included, so callers parse likeCount and compare
     * isLike and hotStatus as text. Any field is null until it is set.
     */
    private String id;
    private String nickname;
    private String avatarPath;
    private String createTime;
    private String message;
    private String hotStatus;
    private String likeCount;
    private String isLike;
    /**
     * The teacher replies as a list. It stays null when none has been set, so readers must handle
     * null as well as an empty list.
     */
    private List<CommentReply> reply;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getHotStatus() {
        return hotStatus;
    }

    public void setHotStatus(String hotStatus) {
        this.hotStatus = hotStatus;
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

    /**
     * Returns the stored list itself, so edits the caller makes to it change this comment.
     */
    public List<CommentReply> getReply() {
        return reply;
    }

    /**
     * Keeps the reference passed, without copying it; passing null removes the replies.
     */
    public void setReply(List<CommentReply> reply) {
        this.reply = reply;
    }
}
