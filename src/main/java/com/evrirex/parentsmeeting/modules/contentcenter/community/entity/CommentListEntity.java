/*
 * Plain bean for a comment list response: a list of CommentEntity, a level1Comment that has only a
 * getter, and a total count. CommentEntity nests itself through replies. It also holds a
 * UserInfoEntity for the writer and another for the person addressed.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.community.entity;

import java.util.List;

/**
 * A page of comments of a work, or the replies of one comment (level1Comment is then the comment
 * replied to); total counts them all.
 */
public class CommentListEntity {
    /**
     * No initialiser, so comments is null until set; callers must check it before iterating.
     */
    private List<CommentEntity> comments;
    /**
     * With no setter here, this is filled only by code that sets fields directly, and otherwise
     * stays null.
     */
    private CommentEntity level1Comment;
    /**
     * Not derived from comments, so the two can differ; for example, 20 comments may be loaded of
     * a total of 57.
     */
    private int total;

    public List<CommentEntity> getComments() {
        return comments;
    }

    public void setComments(List<CommentEntity> comments) {
        this.comments = comments;
    }

    public CommentEntity getLevel1Comment() {
        return level1Comment;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * One comment with its first replies. status 7 marks a comment set on top by the author; isStar 1
     * means liked by the user; newComment and needSweep are states of the page (a comment just
     * written here, and one to highlight once).
     */
    public static class CommentEntity {
        private int commentId;
        private String content;
        private String createTime;
        private String ipProvince;
        /**
         * status has a getter only, so it cannot be changed through this class once filled.
         */
        private int status;
        /**
         * isStar is an int flag, not a boolean. Changing it and adjusting likeNum are separate
         * setter calls that the caller must keep in step, for example 0 with 12 likes becoming 1
         * with 13.
         */
        private int isStar;
        /**
         * A long, so large counts do not overflow an int.
         */
        private long likeNum;
        /**
         * replyTotal and newReplyTotal are independent counters; nothing here ties either of them
         * to replies.size().
         */
        private int replyTotal;
        private int newReplyTotal;
        private UserInfoEntity userInfo;
        private UserInfoEntity toUserInfo;
        /**
         * Same type as the outer comment, so each reply can carry its own replies list. The list
         * is null until set.
         */
        private List<CommentEntity> replies;
        /**
         * Marked transient, so Java serialization and JSON mappers that honour the modifier skip
         * these flags, and they are false on any freshly parsed comment until set.
         */
        private transient boolean newComment;
        private transient boolean needSweep;

        public int getCommentId() {
            return commentId;
        }

        public void setCommentId(int commentId) {
            this.commentId = commentId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getIpProvince() {
            return ipProvince;
        }

        public void setIpProvince(String ipProvince) {
            this.ipProvince = ipProvince;
        }

        public int getStatus() {
            return status;
        }

        public int getIsStar() {
            return isStar;
        }

        public void setIsStar(int isStar) {
            this.isStar = isStar;
        }

        public long getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(long likeNum) {
            this.likeNum = likeNum;
        }

        public int getReplyTotal() {
            return replyTotal;
        }

        public void setReplyTotal(int replyTotal) {
            this.replyTotal = replyTotal;
        }

        public int getNewReplyTotal() {
            return newReplyTotal;
        }

        public void setNewReplyTotal(int newReplyTotal) {
            this.newReplyTotal = newReplyTotal;
        }

        public UserInfoEntity getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfoEntity userInfo) {
            this.userInfo = userInfo;
        }

        public UserInfoEntity getToUserInfo() {
            return toUserInfo;
        }

        public void setToUserInfo(UserInfoEntity toUserInfo) {
            this.toUserInfo = toUserInfo;
        }

        public List<CommentEntity> getReplies() {
            return replies;
        }

        public void setReplies(List<CommentEntity> replies) {
            this.replies = replies;
        }

        public boolean isNewComment() {
            return newComment;
        }

        public void setNewComment(boolean newComment) {
            this.newComment = newComment;
        }

        public boolean isNeedSweep() {
            return needSweep;
        }

        public void setNeedSweep(boolean needSweep) {
            this.needSweep = needSweep;
        }

        /**
         * The writer of a comment, or the one replied to.
         */
        public static class UserInfoEntity {
            /**
             * An int that is 0 when no id was set.
             */
            private int userId;
            private String userName;
            private String userAvatar;
            private String userGrade;
            private int userType;
            /**
             * Has only a getter, so it keeps whatever value was filled in when the entity was
             * built.
             */
            private String userHomePageUrl;

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getUserAvatar() {
                return userAvatar;
            }

            public void setUserAvatar(String userAvatar) {
                this.userAvatar = userAvatar;
            }

            public String getUserGrade() {
                return userGrade;
            }

            public void setUserGrade(String userGrade) {
                this.userGrade = userGrade;
            }

            public int getUserType() {
                return userType;
            }

            public void setUserType(int userType) {
                this.userType = userType;
            }

            public String getUserHomePageUrl() {
                return userHomePageUrl;
            }
        }
    }
}
