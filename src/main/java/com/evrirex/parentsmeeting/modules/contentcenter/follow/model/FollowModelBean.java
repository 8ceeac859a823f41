package com.evrirex.parentsmeeting.modules.contentcenter.follow.model;

import java.util.List;

/**
 * One page of the follow list (/Follow/Follow/lists) or of the creator list (/Feed/Creator/getList).
 * total counts every followed account; isBottom is 1 on the last page of creators.
 */
public class FollowModelBean {
    private List<ListBean> list;
    private int total;
    private int isBottom;

    public List<ListBean> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public int getIsBottom() {
        return isBottom;
    }

    /**
     * One account of the list. jumpSchema opens the account page; the creator list sends it as
     * headJumpUrl, which FollowPresenter copies over. followed drives the follow button.
     */
    public static class ListBean {
        private String creatorId;
        private String creatorName;
        private String creatorAvatar;
        private String creatorIntroduction;
        private String headJumpUrl;
        private String jumpSchema;
        private boolean followed;

        public String getCreatorId() {
            return creatorId;
        }

        public String getCreatorName() {
            return creatorName;
        }

        public String getCreatorAvatar() {
            return creatorAvatar;
        }

        public String getCreatorIntroduction() {
            return creatorIntroduction;
        }

        public String getHeadJumpUrl() {
            return headJumpUrl;
        }

        public String getJumpSchema() {
            return jumpSchema;
        }

        public void setJumpSchema(String jumpSchema) {
            this.jumpSchema = jumpSchema;
        }

        public boolean isFollowed() {
            return followed;
        }

        public void setFollowed(boolean followed) {
            this.followed = followed;
        }
    }
}
