/*
 * Static helpers that turn raw chat message entities into display-ready state. jsonConvertEntity
 * is the hub: it parses the JSON payload into one typed field chosen by template id, and the time
 * formatters and the preview builder formatLastMessageContent call it before reading those fields.
 * The 300-second time grouping shares a caller-owned showSample list of shown timestamps across
 * calls, so messages must come oldest first and the same list must be reused within one
 * conversation. The lookup and withdraw helpers search lists from the end and change the entries
 * they find in place.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.entity.MsgQuoteEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgCardEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgConversationEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgCustomEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgImageEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgInteractionEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgItemEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgLinkEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgStickEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgTextEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgVideoEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgVoiceCardEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgVoiceEntity;
import com.evrirex.parentsmeeting.modules.personals.msg.constant.XesIMConstant;
import com.evrirex.parentsmeeting.modules.personals.utils.PersonalsUtil;

import java.util.List;

public class MsgBusinessUtils {

    /**
     * 获取消息体类型
     *
     * @param msgItem MsgItemEntity
     * @return type
     */
    public static String getMessageType(MsgItemEntity msgItem) {
        // Returns the code as a string. For business (8) and private (7) types the real kind sits
        // in msgType, the system types 6, 5 and 4 and interaction 1 all collapse to "4", and any
        // other type is returned as is. For example, type 7 with msgType 3 gives "3", type 5 gives
        // "4", and type 2 gives "2". msgItem must be non-null.
        String type;
        switch (msgItem.getType()) {
            case XesIMConstant.MSG_TYPE_BUSINESS:
            case XesIMConstant.MSG_TYPE_PRIVATE: // 留信时的type统一时business,msgType才具体
                type = String.valueOf(msgItem.getMsgType()); // msgType
                break;
            case XesIMConstant.MSG_TYPE_SYSTEM_NOTICE:
            case XesIMConstant.MSG_TYPE_SYSTEM_EVENT:
            case XesIMConstant.MSG_TYPE_SYSTEM_ORDER:
            case XesIMConstant.MSG_TYPE_INTERACTION: // 社区
                type = "4";
                break;
            default:
                type = String.valueOf(msgItem.getType());
                break;
        }
        return type;
    }

    /**
     * json数据解析为对象model
     *
     * @param msgItemEn MsgItemEntity
     */
    public static void jsonConvertEntity(MsgItemEntity msgItemEn) {
        // With no payload there is nothing to parse, and the typed fields stay as they were.
        if (msgItemEn == null || TextUtils.isEmpty(msgItemEn.getMsgData())) {
            return;
        }
        MsgItemEntity msgItem = msgItemEn;
        String data = msgItem.getMsgData();
        // Exactly one typed field is set from the payload, chosen by template id; the other typed
        // fields are left untouched, and ids with no case here, such as 11 and 12, parse nothing.
        switch (msgItem.getTemplateId()) {
            //文字消息
            case XesIMConstant.MSG_TEMPLE_TEXT:
                msgItem.setTextEntity(GSONUtil.fromJson(data, MsgTextEntity.class));
                break;
            //链接
            case XesIMConstant.MSG_TEMPLE_URL:
                msgItem.setLinkEntity(GSONUtil.fromJson(data, MsgLinkEntity.class));
                break;
            //图片
            case XesIMConstant.MSG_TEMPLE_IMAGE:
                msgItem.setImageEntity(GSONUtil.fromJson(data, MsgImageEntity.class));
                break;
            //语音
            case XesIMConstant.MSG_TEMPLE_VOICE:
                msgItem.setVoiceEntity(GSONUtil.fromJson(data, MsgVoiceEntity.class));
                break;
            //贴纸
            case XesIMConstant.MSG_TEMPLE_FACE:
                msgItem.setStickEntity(GSONUtil.fromJson(data, MsgStickEntity.class));
                break;
            //教务消息,
            case XesIMConstant.MSG_TEMPLE_BUSINESS:
                //系统通知
            case XesIMConstant.MSG_TEMPLE_NOTICE:
                // Business resources and system notices share the card shape.
                msgItem.setCardMsg(GSONUtil.fromJson(data, MsgCardEntity.class));
                break;
            //点赞消息,
            case XesIMConstant.MSG_TEMPLE_PRAISE:
                //评论
            case XesIMConstant.MSG_TEMPLE_COMMENT:
                //产品评论消息
            case XesIMConstant.MSG_TEMPLE_SYSTEM_COMMENT:
            // Praise, comment, product comment and class group messages all parse into the
            // interaction entity, which formatLastMessageContent then reads by subType.
            case XesIMConstant.MSG_TEMPLE_CLASS:
                msgItem.setCommentMsg(GSONUtil.fromJson(data,
                        MsgInteractionEntity.class));
                break;
            case XesIMConstant.MSG_TEMPLE_QUOTE:
                msgItem
                        .setQuoteEntity(GSONUtil.fromJson(data, MsgQuoteEntity.class));
                break;
            case XesIMConstant.MSG_TEMPLE_VIDEO:
                msgItem
                        .setVideoEntity(GSONUtil.fromJson(data, MsgVideoEntity.class));
                break;
            case XesIMConstant.MSG_TEMPLE_VOICE_CARD:
                msgItem
                        .setVoiceCardEntity(GSONUtil.fromJson(data, MsgVoiceCardEntity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Sends a broadcast with a fixed custom action and no extras to whatever receivers are
     * registered for that action; context must be non-null.
     */
    public static void sendStopVoiceBroadcast(Context context) {
        Intent intentReceiver = new Intent();
        intentReceiver.setAction("android.intent.action.stopVoice");
        context.sendBroadcast(intentReceiver);
    }

    /**
     * 记录上一次的时间,每次只取最新的时间节点,短时间间隔的不显示时间
     *
     * @param sid        sid
     * @param origin     original
     * @param showSample list
     * @param tMsgList   List
     */
    public static void formatMsgListTime(String sid, int origin, List<Long> showSample,
                                         List<MsgItemEntity> tMsgList) {
        // A null sample list or an empty message list leaves the messages unchanged.
        if (XesEmptyUtils.isEmpty(tMsgList) || showSample == null) {
            return;
        }
        // Walks the list in its own order; each message is stamped with sid and origin and parsed
        // before its time label is decided.
        for (int i = 0; i < tMsgList.size(); i++) {
            MsgItemEntity msgItemEn = tMsgList.get(i);
            msgItemEn.setSid(sid);
            msgItemEn.setOriginal(origin);
            MsgBusinessUtils.jsonConvertEntity(msgItemEn);
            long timestamp = msgItemEn.getTimestamp();
            boolean show = true;//显示时间
            // The time is shown only when the message is at least 300 seconds after the last shown
            // timestamp, not after the previous message. For example, with the last shown time at
            // 1000, messages at 1200 and 1299 get "", 1300 is shown and appended, and then 1500 is
            // hidden again. A message older than the last sample gives a negative gap and is
            // hidden.
            if (!showSample.isEmpty()) {
                Long v = showSample.get(showSample.size() - 1);
                if (timestamp - v < 300) {
                    show = false;
                }
            }
            if (!show) {
                msgItemEn.setTime("");
            } else {
                // showSample is the caller's list and keeps growing across calls, so a later page
                // or single message is compared with the last time shown here.
                showSample.add(timestamp);
                // Timestamps are in seconds; the formatter takes milliseconds.
                msgItemEn.setTime(PersonalsUtil.getWxTimeString(true, timestamp * 1000));
            }
        }
    }

    /**
     * 逆序解析每条消息并设置显示时间
     *
     * @param sid      sid
     * @param tMsgList List
     */
    public static void formatMsgListTime(String sid, List<MsgItemEntity> tMsgList) {
        if (XesEmptyUtils.isEmpty(tMsgList)) {
            return;
        }
        // Every message gets a full time label with no 300-second grouping, and original is left
        // as it was; only sid is stamped.
        for (int i = tMsgList.size() - 1; i >= 0; i--) {
            MsgItemEntity msgItemEn = tMsgList.get(i);
            msgItemEn.setSid(sid);
            MsgBusinessUtils.jsonConvertEntity(msgItemEn);
            long timestamp = msgItemEn.getTimestamp();
            msgItemEn.setTime(PersonalsUtil.getWxTimeString(true, timestamp * 1000));
        }
    }

    public static void formatSingleMsgTime(String sid, List<Long> showSample,
                                           MsgItemEntity msgItemEn) {
        if (msgItemEn == null) {
            return;
        }
        msgItemEn.setSid(sid);
        MsgBusinessUtils.jsonConvertEntity(msgItemEn);
        // Without a sample list the time is always shown and nothing is recorded.
        if (showSample == null) {
            msgItemEn.setTime(PersonalsUtil.getWxTimeString(true, msgItemEn.getTimestamp() * 1000));
            return;
        }
        boolean show = true;//显示时间
        // Same 300-second rule as the list version, against the same shared list, so a message
        // arriving within five minutes of the last shown time gets an empty label.
        if (!showSample.isEmpty()) {
            Long v = showSample.get(showSample.size() - 1);
            if (msgItemEn.getTimestamp() - v < 300) {
                show = false;
            }
        }
        if (!show) {
            msgItemEn.setTime("");
        } else {
            showSample.add(msgItemEn.getTimestamp());
            msgItemEn.setTime(PersonalsUtil.getWxTimeString(true, msgItemEn.getTimestamp() * 1000));
        }
    }

    public static boolean checkMsgEntityLegal(MsgItemEntity msgItemEn) {
        // Accepts template ids 1 to 16 inclusive, including the two no-support ids 11 and 12. For
        // example, 0 and 17 fail, 16 passes, and null fails.
        return msgItemEn != null && msgItemEn.getTemplateId() <= XesIMConstant.MSG_TEMPLE_LEGAL_MAX
                && msgItemEn.getTemplateId() >= XesIMConstant.MSG_TEMPLE_LEGAL_MIN;
    }

    public static boolean isExistMsg(String msgId, List<MsgItemEntity> msgList) {
        boolean isExistMsg = false;
        // Scans from the end and stops at the first match; msgList and its entries must be
        // non-null. TextUtils.equals counts two nulls as equal, so a null msgId matches an entry
        // whose id is null.
        for (int i = msgList.size() - 1; i >= 0; i--) {
            String msgItemId = msgList.get(i).getMsgId();
            if (TextUtils.equals(msgId, msgItemId)) {
                isExistMsg = true;
                break;
            }
        }
        return isExistMsg;
    }

    public static MsgItemEntity findTargetMsg(String msgId, List<MsgItemEntity> msgList) {
        MsgItemEntity msgTargetEn = null;
        // Searching backwards returns the match nearest the end of the list, or null when there is
        // none; null entries are skipped, but msgList itself must be non-null.
        for (int i = msgList.size() - 1; i >= 0; i--) {
            MsgItemEntity msgItem = msgList.get(i);
            if (msgItem == null) {
                continue;
            }
            String msgItemId = msgItem.getMsgId();
            if (TextUtils.equals(msgId, msgItemId)) {
                msgTargetEn = msgItem;
                break;
            }
        }
        return msgTargetEn;
    }


    /**
     * 比较消息体Id,返回值为传入的Id
     *
     * @param oldestId    最晚时间
     * @param tempMsgList 当前消息列表
     * @return oldestId
     */
    public static String updateNewestId(String oldestId, List<MsgItemEntity> tempMsgList) {
        String newestId = oldestId;
        try {
            if (!TextUtils.isEmpty(newestId) && !XesEmptyUtils.isEmpty(tempMsgList)) {
                for (int i = tempMsgList.size() - 1; i >= 0; i--) {
                    String msgId = tempMsgList.get(i).getMsgId();
                    // Ids that are empty or start with "@" are passed over; the scan runs from the
                    // end and stops at the first other id.
                    if (TextUtils.isEmpty(msgId) || tempMsgList.get(i).getMsgId().startsWith("@")) {
                        continue;
                    }
                    long msgGreater = XesConvertUtils.getLong(oldestId);
                    long msgLess = XesConvertUtils.getLong(msgId);
                    break;
                }
            }
        } catch (Exception e) {

        }
        return newestId;
    }

    public static int getUserDefaultRes(int type) {
        // Starts at the official avatar, so any role not matched below, such as 0 or 2, keeps it.
        // Role 1 gets the student avatar, 4 and 7 the official one, and 5 and 3 the teacher one.
        int resId = R.drawable.ic_personal_cg_official_default;
        if (type == XesIMConstant.USER_TYPE_ORDINARY) {
            resId = R.drawable.ic_personal_cg_stu_default;
        } else if (type == XesIMConstant.USER_TYPE_OFFICIAL
                || type == XesIMConstant.USER_TYPE_NEW_OFFICIAL) {
            resId = R.drawable.ic_personal_cg_official_default;
        } else if (type == XesIMConstant.USER_TYPE_AUTHOR
                || type == XesIMConstant.USER_TYPE_TEACHER) {
            resId = R.drawable.ic_personal_cg_teacher_default;
        }
        return resId;
    }

    public static String formatLastMessageContent(MsgCustomEntity custom) {
        // Preset to the sticker label so the FACE case can just break; every other branch
        // overwrites it.
        String content = "[动画表情]";
        // A null custom or message yields an empty preview rather than the sticker label.
        if (custom == null || custom.getMessage() == null) {
            return "";
        }
        MsgItemEntity message = custom.getMessage();
        switch (message.getTemplateId()) {
            case XesIMConstant.MSG_TEMPLE_TEXT:
                // Payloads are parsed only for templates whose preview needs their contents;
                // image, voice, video and voice card use fixed labels.
                MsgBusinessUtils.jsonConvertEntity(message);
                content = message.getTextEntity() != null ? message.getTextEntity().getContent() : "";
                break;
            case XesIMConstant.MSG_TEMPLE_FACE:
                break;
            case XesIMConstant.MSG_TEMPLE_IMAGE:
                content = "[图片]";
                break;
            case XesIMConstant.MSG_TEMPLE_VOICE:
                content = "[语音]";
                break;
            case XesIMConstant.MSG_TEMPLE_VIDEO:
                content = "[视频]";
                break;
            case XesIMConstant.MSG_TEMPLE_URL:
                MsgBusinessUtils.jsonConvertEntity(message);
                content = message.getLinkEntity() != null ? ("[链接]" + message.getLinkEntity().getTitle()) : "";
                break;
            case XesIMConstant.MSG_TEMPLE_BUSINESS:
                MsgBusinessUtils.jsonConvertEntity(message);
                content = message.getCardMsg() != null ? ("[链接]" + message.getCardMsg().getTitle()) : "";
                break;
            case XesIMConstant.MSG_TEMPLE_NOTICE:
                MsgBusinessUtils.jsonConvertEntity(message);
                content = message.getCardMsg() != null ? message.getCardMsg().getContent() : "";
                break;
            case XesIMConstant.MSG_TEMPLE_PRAISE:
                MsgBusinessUtils.jsonConvertEntity(message);
                // Praise reads as the sender's name followed by the tip text, and it needs both
                // the parsed entity and the sender info, else the preview is empty.
                content = message.getCommentMsg() != null && message.getFromUserInfo() != null ?
                        message.getFromUserInfo().getUsername() + message.getCommentMsg().tipsInfo : "";
                break;
            case XesIMConstant.MSG_TEMPLE_COMMENT:
            case XesIMConstant.MSG_TEMPLE_CLASS:
                MsgBusinessUtils.jsonConvertEntity(message);
                content = "";
                if (message.getCommentMsg() != null) {
                    MsgInteractionEntity msgCommentEn = message.getCommentMsg();
                    // A like shows its tip, and a comment with replyInfo shows a reply prefix plus
                    // its content; any other subType leaves the preview empty.
                    if (msgCommentEn.subType == XesIMConstant.MSG_TYPE_LIKE) {
                        content = msgCommentEn.tipsInfo;
                    } else if (msgCommentEn.subType == XesIMConstant.MSG_TYPE_COMMENT) {
                        if (msgCommentEn.replyInfo != null) {
                            MsgInteractionEntity.MsgCommentInfo comment = msgCommentEn.replyInfo;
                            StringBuilder sb = new StringBuilder("回复了你:  ");
                            // Voice replies show only the voice label. Text replies show a link
                            // label when sellInfo has a name, else a sticker label when faceUrl is
                            // set, followed by the text. Other reply kinds show only the prefix.
                            if (comment.subType == XesIMConstant.COMMENT_TYPE_VOICE) {
                                sb.append("[语音]");
                            } else if (comment.subType == XesIMConstant.COMMENT_TYPE_TEXT) {
                                if (comment.sellInfo != null && !TextUtils.isEmpty(comment.sellInfo.sellName)) {
                                    sb.append("[链接]");
                                } else if (!TextUtils.isEmpty(comment.faceUrl)) {
                                    sb.append("[动画表情]");
                                }
                                sb.append(comment.content);
                            }
                            content = sb.toString();
                        }
                    }
                }
                break;
            case XesIMConstant.MSG_TEMPLE_SYSTEM_COMMENT:
                MsgBusinessUtils.jsonConvertEntity(message);
                content = "";
                if (message.getCommentMsg() != null) {
                    MsgInteractionEntity msgCommentEn = message.getCommentMsg();
                    // Only the essence, topping and exposed sub-types (3, 4, 5) produce a preview,
                    // using the tip text.
                    if (msgCommentEn.subType == XesIMConstant.MSG_TYPE_OFFICIAL_ESSENCE ||
                            msgCommentEn.subType == XesIMConstant.MSG_TYPE_OFFICIAL_TOPPING
                            || msgCommentEn.subType == XesIMConstant.MSG_TYPE_OFFICIAL_EXPOSED) {
                        content = msgCommentEn.tipsInfo;
                    }
                }
                break;
            case XesIMConstant.MSG_TEMPLE_QUOTE:
                MsgBusinessUtils.jsonConvertEntity(message);
                content = message.getQuoteEntity() != null ? message.getQuoteEntity().getTitle() : "";
                break;
            case XesIMConstant.MSG_TEMPLE_VOICE_CARD:
                content = "[声音卡]";
                break;
            default:
                // Unmatched templates, including 11 and 12, show the message's own unknown tip, or
                // an upgrade prompt when that is empty.
                content = message.getUnKnowTips();
                if (TextUtils.isEmpty(content)) {
                    content = "当前版本不支持此消息,请升级。";
                }
                break;
        }
        return content;
    }

    public static String getFromUserId(MsgConversationEntity conversationEn) {
        // Returns an empty string when the conversation or its other user is missing; otherwise it
        // returns the other user's id as stored.
        String userId = "";
        if (conversationEn == null || conversationEn.getOtherUserInfo() == null) {
            return userId;
        }
        userId = conversationEn.getOtherUserInfo().getUserId();
        return userId;
    }

    /**
     * 撤回消息
     *
     * @param tMsgList List
     * @param msgId    withdraw msgId
     */
    public static void rmConvert2WithdrawMsg(List<MsgItemEntity> tMsgList, String msgId) {
        // With no reason entity, the withdraw time falls back to local time.
        rmConvert2WithdrawMsg(tMsgList, null, msgId);
    }

    public static void rmConvert2WithdrawMsg(List<MsgItemEntity> tMsgList, MsgItemEntity resaon,
                                             String msgId) {
        // Only the match nearest the end is marked; with no match the list is left untouched.
        MsgItemEntity msg = MsgBusinessUtils.findTargetMsg(msgId, tMsgList);
        if (msg == null) {
            return;
        }
        msg.setWithdraw();
        // Timestamps are kept in seconds: a positive server update time wins, else current millis
        // divided by 1000 is used, so 5,000,999 ms becomes 5,000 s.
        if (resaon != null && resaon.getUpdateTimestamp() > 0) {
            msg.setTimestamp(resaon.getUpdateTimestamp());
        } else {
            msg.setTimestamp(System.currentTimeMillis() / 1000);//撤回时本地时间
        }
    }

    public static String getWithdrawMsgContent(MsgItemEntity msgItemEn) {
        String withdrawMsg;
        // Own messages read as "you"; others use the sender's name in quotes, so fromUserInfo must
        // be non-null for them.
        if (msgItemEn.isMySelf()) {
            withdrawMsg = "你";
        } else {
            withdrawMsg = "\"" + msgItemEn.getFromUserInfo().getUsername() + "\"";
        }
        withdrawMsg += "撤回了一条信息";
        return withdrawMsg;
    }
}
