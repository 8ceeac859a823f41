/*
 * Adds group-aware message filtering to the inherited auto-trigger logic. notifyGroupSuccess
 * records the group id and changeChatMode records the chat mode. isFilterMessageBy3v3 uses both to
 * drop messages, but only while mCurrentMode is "in-class". A real change of chat mode also closes
 * an interaction that was auto-triggered.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.forumInteraction.bll;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.forumInteraction.entity.InteractionParam;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.forumInteraction.interfaces.IViewProvider;

/**
 * 小组内的连成一线信息接收
 */
public class ChatInteractionAutoTrigger3v3Bll extends ChatInteractionAutoTriggerHalfBll {
    private static final int CHAT_STATE_ALL = 0;//所有人可聊天
    private static final int CHAT_STATE_GROUP = 2;//仅组内可聊天
    private String mGroupId;
    private int chatMode3v3 = CHAT_STATE_ALL;

    public ChatInteractionAutoTrigger3v3Bll(Context context, InteractionParam interactionParam, ILiveLogger iLogger, IViewProvider viewProvider, String pluginTag) {
        super(context, interactionParam, iLogger, viewProvider, pluginTag);
    }

    @Override
    protected boolean isFilterMessageBy3v3(String sendId, String groupId) {
        boolean valid = TextUtils.equals(mCurrentMode, "in-class");
        if (valid) {
            // In group-only mode a message passes only if its sendId equals the stored group id;
            // before notifyGroupSuccess has run, mGroupId is null and every message is dropped.
            if (chatMode3v3 == CHAT_STATE_GROUP) {
                if (TextUtils.isEmpty(sendId) || !sendId.equals(mGroupId)) {
                    return true;
                }
            } else if (!TextUtils.isEmpty(sendId)) {
                if (!TextUtils.equals(groupId, "self")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void changeChatMode(int type) {
        // Setting the same mode again does nothing, so the interaction is closed only on an actual
        // switch.
        if (chatMode3v3 != type) {
            chatMode3v3 = type;
            if (isAutoTriggerInteraction) {
                closeInteraction(false);
            }
        }
    }

    @Override
    public void notifyGroupSuccess(String groupId) {
        mGroupId = groupId;
    }
}
