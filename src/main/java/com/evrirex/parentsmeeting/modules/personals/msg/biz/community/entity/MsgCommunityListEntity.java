/*
 * Plain holder of one page of community notifications: the outer class wraps the list, and each
 * item carries a type code, the work it concerns, two comment texts, a time and three user records
 * for who acted, whom it was addressed to and who owns the work. Only the list, the acting and
 * addressed users and a user's name have setters; every other field has a getter only.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.biz.community.entity;

import java.util.List;

/**
 * One page of community notifications (likes, comments, replies, reviews of the user's works).
 */
public class MsgCommunityListEntity {
    /**
     * Returned as stored, with no copy; it stays null until set.
     */
    private List<MsgCommunityEntity> list;

    public List<MsgCommunityEntity> getList() {
        return list;
    }

    public void setList(List<MsgCommunityEntity> list) {
        this.list = list;
    }

    /**
     * A notification: its type (1 like of a work, 2/3 comment or reply, 4/8 comment detail,
     * 9 review), the work (objectId, cover, author), the comment, who did it, to whom, and when.
     */
    public static class MsgCommunityEntity {
        /**
         * Stays 0 if never filled, which matches none of the listed type codes.
         */
        private int type;
        private String objectId;
        private String objectCover;
        /**
         * A long, unlike the int user ids; 0 when the notification carries no comment.
         */
        private long commentId;
        private String commentContent;
        /**
         * A second comment text kept apart from commentContent; this class links the two in no
         * way.
         */
        private String grayCommentContent;
        /**
         * Kept as the raw string; nothing here parses or formats it.
         */
        private String createTime;
        /**
         * Any of the three user records may be null when not filled.
         */
        private UserInfoEntity userInfo;
        private UserInfoEntity toUserInfo;
        private UserInfoEntity objectUserInfo;

        public int getType() {
            return type;
        }

        public String getObjectId() {
            return objectId;
        }

        public String getObjectCover() {
            return objectCover;
        }

        public long getCommentId() {
            return commentId;
        }

        public String getCommentContent() {
            return commentContent;
        }

        public String getGrayCommentContent() {
            return grayCommentContent;
        }

        public String getCreateTime() {
            return createTime;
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

        public UserInfoEntity getObjectUserInfo() {
            return objectUserInfo;
        }

        /**
         * A user of a notification. userType 1 is a head teacher, 2 a lecturer, 3 an expert.
         */
        public static class UserInfoEntity {
            /**
             * An int, so userType and userId both default to 0 when absent.
             */
            private int userId;
            private int userType;
            private String userName;
            private String userAvatar;
            private String userHomePageUrl;

            public int getUserId() {
                return userId;
            }

            public int getUserType() {
                return userType;
            }

            public String getUserName() {
                return userName;
            }

            /**
             * The name is the only user field that can be changed after the object is built.
             */
            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getUserAvatar() {
                return userAvatar;
            }

            public String getUserHomePageUrl() {
                return userHomePageUrl;
            }
        }
    }
}
