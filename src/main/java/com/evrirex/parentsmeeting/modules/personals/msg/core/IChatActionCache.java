/*
 * Storage contract for chat data keyed by an sid: adding messages singly or in bulk, adding,
 * listing, updating and deleting conversations, reading one conversation's messages, and removing
 * one message. ChatCacheManager forwards to whichever implementation it holds.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.core;

import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgConversationEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgItemEntity;

import java.util.List;

public interface IChatActionCache {

    void addSingleMsg(String sid, MsgItemEntity messageEn);

    void addMsg(String sid, List<MsgItemEntity> msgList);

    void addSingleConversion(MsgConversationEntity messageEn);

    List<MsgConversationEntity> getConversationList(String sid, int category);

    List<MsgItemEntity> getConversationById(String sid, String conversationId, int type);

    void updateConversationUnRead(String conversationId, int category);

    void updateConversationBySid(MsgConversationEntity conversation);

    void deleteSingleConversation(String conversationId);

    void deleteSingleMsg(String sid, String timeStamp);

}
