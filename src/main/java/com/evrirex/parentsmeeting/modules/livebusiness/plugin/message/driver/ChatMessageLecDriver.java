/*
 * Chat driver for large-class and small-class open lectures. It builds a ChatMessageLecBll fixed
 * to "in-class", then adds lecture irc types on top of the base onMessage: "526" chat, a local
 * join greeting, the open and disable switches "103" and "104", and a mode-independent "openchat".
 * Its getChatName takes names from LiveAppUserInfo and falls back to the room's show name when all
 * of them are empty.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.driver;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.bll.ChatMessageLecBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.InitTypeEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.LiveAppUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 大班、小班公开课
 *
 */
public class ChatMessageLecDriver extends ChatMessageDriver {

    public ChatMessageLecDriver(ILiveRoomProvider liveRoomProvider, Bundle arguments) {
        super(liveRoomProvider, arguments);
    }

    @Override
    void initChatBll() {
        mMessageBll = new ChatMessageLecBll(mLiveRoomProvider.getWeakRefContext().get(), this);
        InitTypeEntity initTypeEntity = new InitTypeEntity();
        // The mode is fixed to "in-class" whatever the room data says.
        initTypeEntity.setMode("in-class");
        initTypeEntity.setSkinType(mLiveRoomProvider.getDataStorage().getEnterConfig().getSkinType());
        mMessageBll.initData(initTypeEntity);
        mMessageBll.setGradeIds(mLiveRoomProvider.getDataStorage().getPlanInfo().getGradeIds());
        mMessageBll.setSubjectIds(mLiveRoomProvider.getDataStorage().getPlanInfo().getSubjectIds());
        mMessageBll.initView();
    }

    @Override
    public void onMessage(String type, String ircMessage) {
        // The base runs first for every type. For "openchat" this means the base stores the switch
        // and applies it only in "in-class", and then the branch below applies it again regardless
        // of mode.
        super.onMessage(type, ircMessage);
        // "526" messages go to the bll through the same JSON path as "130" chat.
        if ("526".equals(type)) {
            try {
                addMessage(new JSONObject(ircMessage));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // The local join event produces a welcome line attributed to "系统通知" with role 3, and
            // only once the bll exists.
            if (TextUtils.equals(type, "local_self_joinRoom")) {
                if (mMessageBll != null) {
                    //自己进入直播间
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // If put throws, the message is still added with whatever fields were set.
                        jsonObject.put("msg", String.format("欢迎%s来到直播间", getChatName()));
                        jsonObject.put("name", "系统通知");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mMessageBll.addMessage("系统通知", 3, jsonObject);
                }
            } else if (TextUtils.equals(type, "103")) {
                try {
                    // A missing "open" reads as false, so the status is closed and notice 1 is
                    // sent.
                    boolean open = new JSONObject(ircMessage).optBoolean("open");
                    statusManager.updateOpenChat(open);
                    MessageActionBridge.noticeChatStatus(getClass(), open ? 0 : 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (TextUtils.equals(type, "104")) {
                try {
                    // A disabled state sends notice 1 and an enabled state sends 0, the reverse
                    // mapping of the open switch.
                    boolean disable = new JSONObject(ircMessage).optBoolean("disable");
                    statusManager.updateDisable(disable);
                    MessageActionBridge.noticeChatStatus(getClass(), disable ? 1 : 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if ("openchat".equals(type)) {
                try {
                    boolean open = new JSONObject(ircMessage).optBoolean(type);
                    statusManager.updateOpenChat(open);
                    MessageActionBridge.noticeChatStatus(getClass(), open ? 0 : 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected String getChatName() {
        String chatName = "";
        String realName = LiveAppUserInfo.getInstance().getRealName();
        String englishName = LiveAppUserInfo.getInstance().getEnglishName();
        if (TextUtils.isEmpty(realName)) {
            if (!TextUtils.isEmpty(englishName)) {
                chatName = englishName;
            } else {
                chatName = LiveAppUserInfo.getInstance().getNickName();
            }
        } else {
            chatName = realName;
        }
        if (TextUtils.isEmpty(chatName)) {
            // 姓名都为空时使用展示名
            chatName = mLiveRoomProvider.getDataStorage().getUserInfo().getShowName();
        }
        return chatName;
    }
}
