/*
 * Process-wide entry point for chat message and conversation storage: a lazily created singleton
 * that forwards each call unchanged to one IChatActionCache backend. The backend starts as
 * ChatActionDbIml and can be swapped with setIChatActionCache, after which every later call goes
 * to the new one.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.core;

import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgConversationEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgItemEntity;

import java.util.List;

public class ChatCacheManager implements IChatActionCache {

    private static final String TAG = ChatCacheManager.class.getSimpleName();

    /**
     * volatile so that a thread seeing a non-null instance in the unlocked check also sees a fully
     * constructed object.
     */
    private static volatile ChatCacheManager instance;

    private IChatActionCache mIChatActionCache;

    /**
     * Replaces the backend for every caller of the singleton; it must not be null, since each
     * forwarded call dereferences it.
     */
    public void setIChatActionCache(IChatActionCache iChatActionCache) {
        this.mIChatActionCache = iChatActionCache;
    }

    private ChatCacheManager() {
        mIChatActionCache = new ChatActionDbIml();
    }

    /**
     * Double-checked locking: the first check skips the lock once the instance exists, and the
     * second, inside the lock, stops two threads that both saw null from building two instances.
     */
    public static ChatCacheManager getInstance() {
        if (instance == null) {
            synchronized (ChatCacheManager.class) {
                if (instance == null)
                    instance = new ChatCacheManager();
            }
        }
        return instance;
    }

    @Override
    public void addSingleMsg(String sid, MsgItemEntity messageEn) {
        mIChatActionCache.addSingleMsg(sid, messageEn);
    }

    @Override
    public void addMsg(String sid, List<MsgItemEntity> msgList) {
        mIChatActionCache.addMsg(sid, msgList);
    }

    @Override
    public void addSingleConversion(MsgConversationEntity messageEn) {
        mIChatActionCache.addSingleConversion(messageEn);
    }

    @Override
    public List<MsgConversationEntity> getConversationList(String sid, int category) {
        return mIChatActionCache.getConversationList(sid, category);
    }

    @Override
    public List<MsgItemEntity> getConversationById(String sid, String conversationId, int type) {
        return mIChatActionCache.getConversationById(sid, conversationId, type);
    }

    @Override
    public void updateConversationUnRead(String conversationId, int category) {
        mIChatActionCache.updateConversationUnRead(conversationId, category);
    }

    @Override
    public void updateConversationBySid(MsgConversationEntity conversation) {
        mIChatActionCache.updateConversationBySid(conversation);
    }

    /**
     * The argument is passed on as the conversation id the interface expects.
     */
    @Override
    public void deleteSingleConversation(String sid) {
        mIChatActionCache.deleteSingleConversation(sid);
    }

    /**
     * 删除单条消息
     *
     * @param sid     sid
     * @param msgId msg_timestamp
     */
    @Override
    public void deleteSingleMsg(String sid, String msgId) {
        // The interface names this argument timeStamp; it is passed through untouched.
        mIChatActionCache.deleteSingleMsg(sid, msgId);
    }
}
