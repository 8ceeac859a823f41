/*
 * Holds one message-list result: a bottom marker, a total unread count, the conversation entries
 * and a separate community block. CommunityEntity bundles title, image URL, content, a scheme
 * string, its own unread count and timestamp, and an optional nested conversation.
 * MsgConversationEntity can point back to a CommunityEntity, so the two types refer to each other.
 * isBottom has no setter in this class; it can only be read here.
 */
package com.evrirex.parentsmeeting.modules.personals.entity.msg;

import java.util.List;

public class MsgCollectEntity {

    /**
     * Integer flag. isBottom() treats exactly 1 as true, and any other value, including the
     * default 0, as false.
     */
    private int isBottom;
    /**
     * Kept apart from the unreadNum of the community block and of each conversation. Nothing in
     * this class sums those values.
     */
    private int totalUnreadNum;
    /**
     * Null until set, so code that iterates it must check for null first.
     */
    private List<MsgConversationEntity> list;

    private CommunityEntity community;

    public int getTotalUnreadNum() {
        return totalUnreadNum;
    }

    public void setTotalUnreadNum(int totalUnreadNum) {
        this.totalUnreadNum = totalUnreadNum;
    }

    public int getIsBottom() {
        return isBottom;
    }

    public boolean isBottom() {
        return isBottom == 1;
    }

    public List<MsgConversationEntity> getList() {
        return list;
    }

    public void setList(List<MsgConversationEntity> list) {
        this.list = list;
    }

    public CommunityEntity getCommunity() {
        return community;
    }

    public void setCommunity(CommunityEntity community) {
        this.community = community;
    }

    public static class CommunityEntity {
        private String title;

        private String imgUrl;

        private String content;

        private String scheme;

        /**
         * 未读数量
         */
        private int unreadNum;

        /**
         * 会话时间Timestamp
         */
        private long timestamp;

        /**
         * Optional conversation attached to the community block. It stays null unless
         * setSystemConversion is called.
         */
        private MsgConversationEntity systemConversion;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getScheme() {
            return scheme;
        }

        public void setScheme(String scheme) {
            this.scheme = scheme;
        }

        public int getUnreadNum() {
            return unreadNum;
        }

        public void setUnreadNum(int unreadNum) {
            this.unreadNum = unreadNum;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public MsgConversationEntity getSystemConversion() {
            return systemConversion;
        }

        public void setSystemConversion(MsgConversationEntity systemConversion) {
            this.systemConversion = systemConversion;
        }
    }

}
