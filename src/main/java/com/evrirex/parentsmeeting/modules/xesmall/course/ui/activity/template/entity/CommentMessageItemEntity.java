/*
 * Carries one board message: its author (nickname, avatar), text, creation time, pinned or hot
 * status, like state, and teacher replies in the nested Reply type. Every field has only a plain
 * getter and setter with no checks or defaults, so a key the server leaves out stays null, or "0"
 * never appears in its place. Callers that read status, like state or replies therefore handle
 * null themselves.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity;

import java.util.List;

/**
 * 一条留言
 * <p>
 * likeCount and isLike ("1" liked) are strings as the server sends them; hotStatus "1" marks a
 * pinned message and "2" a hot one. Only the first teacher reply is shown.
 */
public class CommentMessageItemEntity {

    /**
     * The message id as a string, passed along as is.
     */
    private String id;
    private String nickname;
    private String avatarPath;
    private String message;
    /**
     * Display text from the server; nothing here parses or formats it.
     */
    private String createTime;
    private String hotStatus;
    /**
     * Since the count is a string, raising it after a like means parsing it, which fails on text
     * that is not a number.
     */
    private String likeCount;
    private String isLike;
    /**
     * Null when the key is absent and possibly empty otherwise; the list keeps the server's order,
     * and that order decides which reply is the first.
     */
    private List<Reply> reply;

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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    public List<Reply> getReply() {
        return reply;
    }

    public void setReply(List<Reply> reply) {
        this.reply = reply;
    }

    /**
     * 老师回复
     */
    public static class Reply {
        /**
         * Reply id and text, with no link back to the message that owns the reply.
         */
        private String id;
        private String message;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
