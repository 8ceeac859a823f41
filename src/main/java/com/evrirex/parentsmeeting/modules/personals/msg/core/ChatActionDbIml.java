/*
 * Default storage backend installed by ChatCacheManager. Every write, update and delete here
 * returns without doing anything, and both queries return null. Callers going through the manager
 * must therefore handle a null list until another backend is set.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.core;

import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgConversationEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgItemEntity;

import java.util.List;

public class ChatActionDbIml implements IChatActionCache {


    @Override
    public void addMsg(String sid, List<MsgItemEntity> msgList) {

    }

    @Override
    public void addSingleMsg(String sid, MsgItemEntity messageEn) {

    }

    @Override
    public void addSingleConversion(MsgConversationEntity conversation) {

    }

    @Override
    public List<MsgConversationEntity> getConversationList(String type, int category) {
        // Returns null, not an empty list.
        return null;
    }

    @Override
    public List<MsgItemEntity> getConversationById(String id, String conversationId, int category) {
        return null;
    }

    @Override
    public void updateConversationUnRead(String conversationId, int category) {

    }

    @Override
    public void updateConversationBySid(MsgConversationEntity conversation) {

    }

    @Override
    public void deleteSingleConversation(String conversationId) {

    }

    @Override
    public void deleteSingleMsg(String sid, String timeStamp) {

    }
}
