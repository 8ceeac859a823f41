/*
 * Describes one conversation entry: its sid, the other party's MsgUserInfo, style and type
 * integers, a jump URL, an unread count, time values, text, an optional community block and sell
 * info. Identity rests on sid alone, because equals and hashCode both use only sid. Two entries
 * with the same sid but different content therefore count as equal in sets, maps, indexOf and
 * remove. getPageType turns the entry type and the other user's userType into a short string code.
 */
package com.evrirex.parentsmeeting.modules.personals.entity.msg;

import java.util.Objects;

public class MsgConversationEntity {

    private String sid;

    private MsgUserInfo otherUserInfo;

    private int noticeStyleType;

    /**
     * Starts at 1, unlike the other int fields here, so an entry that never gets setStyleType
     * reports style 1.
     */
    private int styleType = 1;

    private int type;

    private String jumpUrl;

    /**
     * 未读数量
     */
    private int unreadNum;

    /**
     * 会话时间Timestamp
     */
    private long timestamp;

    private String time;

    private String tips;

    private String content;

    private int deletedOpen;

    /**
     * The same CommunityEntity type that MsgCollectEntity uses, so a single conversation can carry
     * its own community block.
     */
    private MsgCollectEntity.CommunityEntity community;

    /**
     * An int here, while MsgItemEntity keeps msgId as a String, so comparing the two needs a
     * conversion.
     */
    private int msgId;

    private int openChatStatus;

    /**
     * Transient, so serialization does not carry it. It starts at 0 and changes only through
     * setItemType.
     */
    private transient int itemType = 0;

    /**
     * False by default. It changes only through setShowNotifyOpen.
     */
    private boolean isShowNotifyOpen = false;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isShowNotifyOpen() {
        return isShowNotifyOpen;
    }

    public void setShowNotifyOpen(boolean showNotifyOpen) {
        isShowNotifyOpen = showNotifyOpen;
    }

    public MsgUserInfo getOtherUserInfo() {
        return otherUserInfo;
    }

    public void setOtherUserInfo(MsgUserInfo otherUserInfo) {
        this.otherUserInfo = otherUserInfo;
    }

    public int getNoticeStyleType() {
        return noticeStyleType;
    }

    public void setNoticeStyleType(int noticeStyleType) {
        this.noticeStyleType = noticeStyleType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getStyleType() {
        return styleType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MsgConversationEntity entity = (MsgConversationEntity) o;
        // Only sid is compared. Two entries whose sids are both null count as equal through
        // Objects.equals.
        return Objects.equals(sid, entity.sid);
    }

    @Override
    public int hashCode() {
        // Hashes sid only, which keeps it consistent with equals. A null sid still gives a fixed
        // hash.
        return Objects.hash(sid);
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    /**
     * Returns "" when otherUserInfo is null or when no rule matches. Type 2 wins before any
     * userType check. Otherwise userType 3 gives "7", 1 gives "2", 4 or 7 gives "8", and 5 gives
     * "9". Examples: type 2 with userType 3 yields "1", type 0 with userType 7 yields "8", and
     * userType 2 yields "".
     */
    public String getPageType() {
        String pageType = "";
        if (getOtherUserInfo() != null) {
            MsgUserInfo otherUserInfo = this.getOtherUserInfo();
            if (2 == this.getType()) {
                pageType = "1";
            } else if (otherUserInfo.getUserType() == 3) {
                pageType = "7";
            } else if (otherUserInfo.getUserType() == 1 ) {
                pageType = "2";
            } else if (otherUserInfo.getUserType() == 4||otherUserInfo.getUserType()== 7) {
                pageType = "8";
            } else if (otherUserInfo.getUserType() == 5) {
                pageType = "9";
            }
        }
        return pageType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public int getDeletedOpen() {
        return deletedOpen;
    }

    public void setDeletedOpen(int deletedOpen) {
        this.deletedOpen = deletedOpen;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    /**
     * Public as well as reachable through the getter and setter, so other code can replace it
     * directly.
     */
    public MsgInteractionEntity.MsgSellInfo replySellInfo;

    public MsgInteractionEntity.MsgSellInfo getReplySellInfo() {
        return replySellInfo;
    }

    public void setReplySellInfo(MsgInteractionEntity.MsgSellInfo replySellInfo) {
        this.replySellInfo = replySellInfo;
    }

    public int getOpenChatStatus() {
        return openChatStatus;
    }

    public void setOpenChatStatus(int openChatStatus) {
        this.openChatStatus = openChatStatus;
    }

    public MsgCollectEntity.CommunityEntity getCommunity() {
        return community;
    }

    public void setCommunity(MsgCollectEntity.CommunityEntity community) {
        this.community = community;
    }
}
