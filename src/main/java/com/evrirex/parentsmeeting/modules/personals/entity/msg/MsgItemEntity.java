/*
 * Represents one chat message: ids, sender and receiver MsgUserInfo, template and type integers,
 * status integers, and one optional payload object per content kind (comment, card, link, image,
 * text, stick, voice, video and voice card). Helper predicates turn raw integers into decisions.
 * canReEdit and canWithDraw both build on isMySelf, which relies on getMsgFrom. getMsgFrom
 * compares the sender's userId with the signed-in user's stuId taken from UserBll, and stores 2 in
 * msgFrom once they match. The seconds timestamp is scaled to milliseconds only for the
 * five-minute window check.
 */
package com.evrirex.parentsmeeting.modules.personals.entity.msg;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.evrirex.common.business.UserBll;
import com.evrirex.parentsmeeting.modules.personals.entity.MsgQuoteEntity;

public class MsgItemEntity {

    /**
     * Five minutes in milliseconds: 5 * 60 * 1000 = 300000, the limit that isLe5M compares
     * against.
     */
    private static final int M5 = 5 * 60 * 1000;

    /**
     * 3为撤回
     */
    private int deleted;

    /**
     * 未知提示文案
     */
    @SerializedName("unknowTips")
    private String unKnowTips = "";

    public String getMsgData() {
        return msgData;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public boolean isWithdraw() {
        return deleted == 3;
    }

    /**
     * True for withdrawn messages and for templateId 15, so one check covers both cases.
     */
    public boolean isSpecMsg() {
        return isWithdraw() || templateId == 15;
    }

    /**
     * Writes 3 into deleted and changes no other field.
     */
    public void setWithdraw() {
        this.deleted = 3;
    }

    private String toUserId;

    /**
     * Has a getter but no setter in this class.
     */
    private String msgData;

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    private String sid;

    public String getUnKnowTips() {
        return unKnowTips;
    }

    public void setUnKnowTips(String unKnowTips) {
        this.unKnowTips = unKnowTips;
    }

    private int templateId;

    public int getTemplateId() {
        return templateId;
    }

    /**
     * True only for the current user's own messages with templateId 1 or 4. Unlike canWithDraw, it
     * has no time limit.
     */
    public boolean canReEdit() {
        boolean isM = isMySelf();
        return isM && (templateId == 1 || templateId == 4) ;
    }


    /**
     * Goes through getMsgFrom, so every call repeats the user-id comparison and may update
     * msgFrom.
     */
    public boolean isMySelf() {
        return getMsgFrom() == 2;
    }

    public boolean canWithDraw() {
        boolean isM = isMySelf();
        // Needs all three conditions: an own message, inside the five-minute window, and
        // templateId between 1 and 5. Example: own templateId 3 sent 4 minutes ago gives true, the
        // same message at 6 minutes gives false, and templateId 15 gives false at any age.
        return isM && isLe5M() && (templateId == 1 || templateId == 2 || templateId == 5 || templateId == 4 || templateId == 3);
    }

    public boolean isLe5M() {
        // timestamp is multiplied by 1000 before it is subtracted from the millisecond clock.
        // Example: now 1,000,300,000 ms and timestamp 1,000,000 give 300000, which equals M5, so
        // the result is true; one second older gives 301000 and false. The default timestamp 0
        // gives false. A future timestamp gives a negative difference and true.
        return System.currentTimeMillis() - timestamp * 1000 <= M5;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    private MsgUserInfo fromUserInfo;

    public MsgUserInfo getFromUserInfo() {
        return fromUserInfo;
    }

    public void setFromUserInfo(MsgUserInfo fromUserInfo) {
        this.fromUserInfo = fromUserInfo;
    }

    /**
     * 审核状态，2为成功
     */
    private int auditStatus = 1;

    public int getAuditStatus() {
        return auditStatus;
    }

    public boolean isSuccess() {
        return auditStatus == 2;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    /**
     * 本端消息
     */
    private int msgFrom = 1;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    private String msgId;

    public MsgUserInfo getToUserInfo() {
        return toUserInfo;
    }

    public void setToUserInfo(MsgUserInfo toUserInfo) {
        this.toUserInfo = toUserInfo;
    }

    private MsgUserInfo toUserInfo;

    /**
     * Sets msgFrom to 2 when the sender's userId equals the signed-in stuId; TextUtils.equals also
     * treats two nulls as equal. Otherwise it returns the stored value, which is 1 by default.
     * This method never resets msgFrom from 2 back to 1, even if the signed-in user changes.
     */
    public int getMsgFrom() {
        if (this.getFromUserInfo() != null && TextUtils.equals(this.getFromUserInfo().getUserId(), UserBll.getInstance().getMyUserInfoEntity().getStuId())) {
            msgFrom = 2;
        }
        return msgFrom;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    private int type;

    /**
     * Transient, so serialization skips it. It is filled only through setTime.
     */
    private transient String time;

    private int msgType;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    private MsgInteractionEntity commentMsg;

    public MsgInteractionEntity getCommentMsg() {
        return commentMsg;
    }

    public void setCommentMsg(MsgInteractionEntity commentMsg) {
        this.commentMsg = commentMsg;
    }

    private MsgCardEntity cardMsg;

    public MsgCardEntity getCardMsg() {
        return cardMsg;
    }

    public void setCardMsg(MsgCardEntity cardMsg) {
        this.cardMsg = cardMsg;
    }

    private MsgLinkEntity linkEntity;

    public MsgLinkEntity getLinkEntity() {
        return linkEntity;
    }

    public void setLinkEntity(MsgLinkEntity linkEntity) {
        this.linkEntity = linkEntity;
    }

    private MsgImageEntity imageEntity;

    public MsgImageEntity getImageEntity() {
        return imageEntity;
    }

    public void setImageEntity(MsgImageEntity imageEntity) {
        this.imageEntity = imageEntity;
    }

    private MsgTextEntity textEntity;

    public MsgTextEntity getTextEntity() {
        return textEntity;
    }

    public void setTextEntity(MsgTextEntity textEntity) {
        this.textEntity = textEntity;
    }

    private MsgStickEntity stickEntity;

    public MsgStickEntity getStickEntity() {
        return stickEntity;
    }

    public void setStickEntity(MsgStickEntity stickEntity) {
        this.stickEntity = stickEntity;
    }

    private MsgVoiceEntity voiceEntity;

    public MsgVoiceEntity getVoiceEntity() {
        return voiceEntity;
    }

    public void setVoiceEntity(MsgVoiceEntity voiceEntity) {
        this.voiceEntity = voiceEntity;
    }

    private MsgVideoEntity videoEntity;

    public MsgVideoEntity getVideoEntity() {
        return videoEntity;
    }

    public void setVideoEntity(MsgVideoEntity videoEntity) {
        this.videoEntity = videoEntity;
    }

    private MsgVoiceCardEntity voiceCardEntity;

    public MsgVoiceCardEntity getVoiceCardEntity() {
        return voiceCardEntity;
    }

    public void setVoiceCardEntity(MsgVoiceCardEntity voiceCardEntity) {
        this.voiceCardEntity = voiceCardEntity;
    }

    /**
     * 消息来源
     */
    private String source = "";

    /**
     * 引用消息
     */
    private MsgQuoteEntity quoteEntity;

    public MsgQuoteEntity getQuoteEntity() {
        return quoteEntity;
    }

    public void setQuoteEntity(MsgQuoteEntity quoteEntity) {
        this.quoteEntity = quoteEntity;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getUpdateTimestamp() {
        return updateTimestamp;
    }

    /**
     * 创建时间Timestamp  秒级
     */
    private long timestamp;

    /**
     * No unit is stated for this value, and nothing in this class reads it except its getter.
     */
    private long updateTimestamp;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUpdateTimestamp(long updateTimestamp) {
        this.updateTimestamp = updateTimestamp;
    }


    /**
     * An empty string by default rather than null.
     */
    private String reportJumpUrl = "";

    public String getReportJumpUrl() {
        return reportJumpUrl;
    }

    public void setReportJumpUrl(String reportJumpUrl) {
        this.reportJumpUrl = reportJumpUrl;
    }

    /**
     * 是否是原创
     */
    private int original;

    public int getOriginal() {
        return original;
    }

    public void setOriginal(int original) {
        this.original = original;
    }


}
