/*
 * Holds the creator list of a video. Each ListsBean carries one creator's fields plus an
 * ItemJumpMsgBean naming where the name leads. Data flows only through setters and getters, with
 * no validation, defaults or derived values. A reader walks lists, then a bean, then its jump
 * message, and checks each level for null, since unset objects stay null.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.entity;

import java.util.List;

/**
 * The creators (up hosts) of a video: each with id, name, avatar, fans, whether the user follows
 * them (isFollowed 1) and the page their name opens.
 */
public class CtLiteracyCreatorInfoEntity {

    /**
     * Null until set. The reference is stored as given, so changes to the caller's list show here.
     */
    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    /** One creator. */
    public static class ListsBean {

        /**
         * An int, whereas VideoRecommendEntity keeps its creatorId as a String, so comparing the
         * two needs a conversion.
         */
        private int creatorId;
        private String creatorName;
        private String creatorAvatar;
        /**
         * Text, not a count. Nothing here parses it.
         */
        private String fansNum;
        /**
         * A plain int with no check on its range. Unset, it is 0, which is not the followed value
         * 1 the class comment names.
         */
        private int isFollowed;
        /**
         * Null until set. The creator's name has no target until then.
         */
        private ItemJumpMsgBean itemJumpMsg;

        public int getCreatorId() {
            return creatorId;
        }

        public void setCreatorId(int creatorId) {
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

        public String getFansNum() {
            return fansNum;
        }

        public void setFansNum(String fansNum) {
            this.fansNum = fansNum;
        }

        public int getIsFollowed() {
            return isFollowed;
        }

        public void setIsFollowed(int isFollowed) {
            this.isFollowed = isFollowed;
        }

        public ItemJumpMsgBean getItemJumpMsg() {
            return itemJumpMsg;
        }

        public void setItemJumpMsg(ItemJumpMsgBean itemJumpMsg) {
            this.itemJumpMsg = itemJumpMsg;
        }

        /** Where the creator's name leads. */
        public static class ItemJumpMsgBean {

            /**
             * Stored as received. This class gives its values no meaning and compares it with
             * nothing.
             */
            private int jumpType;
            private String jumpUrl;

            public int getJumpType() {
                return jumpType;
            }

            public void setJumpType(int jumpType) {
                this.jumpType = jumpType;
            }

            public String getJumpUrl() {
                return jumpUrl;
            }

            public void setJumpUrl(String jumpUrl) {
                this.jumpUrl = jumpUrl;
            }
        }
    }
}
