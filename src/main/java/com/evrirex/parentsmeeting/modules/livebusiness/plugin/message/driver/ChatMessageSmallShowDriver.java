/*
 * Shows chat messages in the small display area, using a ChatMessageSmallShowBll built from the
 * room's weakly held context. The constructor subscribes to two bus keys: sent chat JSON on
 * "chat_message" and system messages on "SmallChatShowBridge_event_key". Both are added to the
 * bll, and while no bll exists they are dropped.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.driver;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.bll.ChatMessageSmallShowBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.LiveMsgEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.utils.ChatGsonManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名称：ChatMessageSmallShowDriver <br/>
 * 描述：聊天消息小视图的展示区域 <br/>
 */
public class ChatMessageSmallShowDriver extends ChatMessageDriver {

    public ChatMessageSmallShowDriver(ILiveRoomProvider provider, Bundle args) {
        super(provider, args);
        initEvent();
    }

    /**
     * 接收组件发送的消息
     */
    private void initEvent() {

        // Only the "chat_send_message" operation is handled; the JSON string is read under the
        // same key, and a parse failure is printed and dropped.
        PluginEventBus.register(this, "chat_message", new Observer<PluginEventData>() {
            @Override
            public void onChanged(PluginEventData pluginEventData) {
                String op = pluginEventData.getOperation();
                if ("chat_send_message".equals(op)) {
                    try {
                        String json = pluginEventData.getString("chat_send_message");
                        JSONObject jsonObject = new JSONObject(json);

                        if (mMessageBll != null) {
                            mMessageBll.addMessage(jsonObject);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        PluginEventBus.register(this, "SmallChatShowBridge_event_key", new Observer<PluginEventData>() {
            @Override
            public void onChanged(PluginEventData pluginEventData) {
                String op = pluginEventData.getOperation();
                // The system message arrives as JSON under "SmallChatShowBridge_key_msg_json" and
                // is turned into a LiveMsgEntity with the shared Gson instance.
                if ("SmallChatShowBridge_operation_sys_msg".equals(op)) {
                    String msgJson = pluginEventData.getString("SmallChatShowBridge_key_msg_json");
                    LiveMsgEntity entity = ChatGsonManager.getInstance().fromJson(msgJson, LiveMsgEntity.class);
                    if (mMessageBll != null) {
                        mMessageBll.addMessage(entity);
                    }
                }
            }
        });

    }

    @Override
    protected void initChatBll() {
        // The context comes from a WeakReference, so get() returns null once the context has been
        // collected.
        mMessageBll = new ChatMessageSmallShowBll(mLiveRoomProvider.getWeakRefContext().get(), this);
    }
}
