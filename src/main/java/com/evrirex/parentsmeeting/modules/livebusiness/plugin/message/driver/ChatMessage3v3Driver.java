/*
 * Live chat driver that sets up a ChatMessage3v3Bll and routes incoming typed messages. Chat
 * notices go to addMessage, "disable" updates the mute state and announces it, the openchat
 * variants go to openchat, and "mode" switches the class mode and the accompany flag. Each payload
 * is parsed as JSON first; a malformed one is printed and dropped.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.driver;

import android.content.Context;
import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.bll.ChatMessage1v6Bll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.bll.ChatMessage3v3Bll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.constant.ChatConstant;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.InitTypeEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessage3v3Driver extends ChatMessageDriver {
    /**
     * Accompany state, first taken from the room data and then kept in step with the classstatus
     * field of mode messages.
     */
    boolean isAccompany;

    public ChatMessage3v3Driver(ILiveRoomProvider mLiveRoomProvider, Bundle arguments) {
        super(mLiveRoomProvider, arguments);
    }


    @Override
    public void onMessage(String type, String str) {
        try {
            JSONObject object = new JSONObject(str);
            if (ChatConstant.NOTICE_CHAT_KEY.equals(type)) {

                addMessage(object);
            } else if ("disable".equals(type)) {
                // The payload is an object keyed by student ids, and only whether this student's
                // IRC id is present matters; a missing object leaves the mute state as it was.
                JSONObject disableObj = object.optJSONObject(type);
                if (disableObj != null) {
                    if (disableObj != null && disableObj.has(mLiveRoomProvider.getDataStorage().getEnterConfig().getStuIrcId())) {
                        statusManager.updateDisable(true);
                        MessageActionBridge.noticeChatStatus(getClass(), 1);
                    } else {
                        statusManager.updateDisable(false);
                        MessageActionBridge.noticeChatStatus(getClass(), 0);
                    }
                }
            } else if ("openchat_f".equals(type)) {
                openchat(type, object);
            } else if ("openchat".equals(type)) {
                openchat(type, object);
            } else if ("mode".equals(type)) {
                String mode = object.optString(type);
                String classStatus = object.optString("classstatus", "0");
                // The message is ignored when the mode is empty, or when both the mode and the
                // accompany state are unchanged; a change in either one is applied. Example: same
                // mode with classstatus "0" while accompanying clears the flag.
                if (XesStringUtils.isEmpty(mode) || (mCurrentMode.equals(mode) && isAccompany == classStatus.equals("1"))) {
                    return;
                }
                isAccompany = classStatus.equals("1");
                // The flag reaches the bll only if the bll is one of the two types that accept it.
                if (mMessageBll instanceof ChatMessage1v6Bll) {
                    ((ChatMessage1v6Bll) mMessageBll).setAccompany(isAccompany);
                } else if (mMessageBll instanceof ChatMessage3v3Bll) {
                    ((ChatMessage3v3Bll) mMessageBll).setAccompany(isAccompany);
                }
                // The driver stores the mode and runs its own hook before passing the change to
                // the bll.
                mCurrentMode = mode;
                onModeChange(mCurrentMode);
                mMessageBll.onModeChange(mCurrentMode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    void initChatBll() {
        isAccompany = mLiveRoomProvider.getDataStorage().getRoomData().isAccompany();
        mMessageBll = new ChatMessage3v3Bll(mLiveRoomProvider.getWeakRefContext().get(), this);
        InitTypeEntity initTypeEntity = new InitTypeEntity();
        initTypeEntity.setAccompany(isAccompany);
        initTypeEntity.setMode(mCurrentMode);
        initTypeEntity.setSkinType(mLiveRoomProvider.getDataStorage().getEnterConfig().getSkinType());
        mMessageBll.initData(initTypeEntity);
        mMessageBll.setGradeIds(mLiveRoomProvider.getDataStorage().getPlanInfo().getGradeIds());
        mMessageBll.setSubjectIds(mLiveRoomProvider.getDataStorage().getPlanInfo().getSubjectIds());
        mMessageBll.initView();
    }
}
