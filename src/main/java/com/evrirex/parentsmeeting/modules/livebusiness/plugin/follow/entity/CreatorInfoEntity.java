/*
 * Holds the parsed creator-info reply: a status and message around the lecturer's data, which
 * FollowBll reads for name, avatar, id and follow state.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.follow.entity;

/**
 * The lecturer (creator) of the class: who it is and whether the student follows it.
 */
public class CreatorInfoEntity {

    private int stat;
    private String msg;
    /**
     * Null when the reply has no creator; FollowBll then shows nothing.
     */
    private DataBean data;

    public int getStat() {
        return stat;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Kept as text; FollowBll passes it to the avatar click, while the follow request uses the
         * plan's numeric creator id instead.
         */
        private String creatorId;
        private String creatorName;
        private String creatorAvatar;
        private String creatorIntroduction;
        /**
         * Fan count kept as text; FollowBll does not read it.
         */
        private String fansNum;
        /**
         * Whether the student already follows the lecturer; FollowBll uses it as the starting
         * button state.
         */
        private boolean isFollowed;

        public String getCreatorId() {
            return creatorId;
        }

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

        public String getCreatorIntroduction() {
            return creatorIntroduction;
        }

        public void setCreatorIntroduction(String creatorIntroduction) {
            this.creatorIntroduction = creatorIntroduction;
        }

        public String getFansNum() {
            return fansNum;
        }

        public void setFansNum(String fansNum) {
            this.fansNum = fansNum;
        }

        public boolean isFollowed() {
            return isFollowed;
        }

        public void setIsFollowed(boolean isFollowed) {
            this.isFollowed = isFollowed;
        }
    }
}
