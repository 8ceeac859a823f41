/*
 * Runs the half-screen playback chat. It passes player position to ChatMessageBackChatBll and
 * ChatMessageBackIrcBll and shows what they surface in a ChatMessageRecordBll built in
 * initChatBll. Messages typed there are routed back through sendMessageToChat. onPlaying has no
 * mode or question guard, so every tick updates lastPos and both modules. The constructor also
 * posts media_control_chat_button on the media_control_bar topic.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.driver;

import android.content.Context;
import android.os.Bundle;

import com.evrirex.base.live.framework.callback.PlayerTimeCallBack;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.bll.ChatMessageBackChatBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.bll.ChatMessageBackIrcBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.bll.ChatMessageRecordBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.InitTypeEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.LiveBackMessageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.IPlaybackMessageAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.SendMsg;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 半屏回复消息
 *
 */
public class ChatMessageBackHalfChatDriver extends ChatMessageDriver implements IPlaybackMessageAction,PlayerTimeCallBack {
    /**
     * Both modules get this driver as their IPlaybackMessageAction.
     */
    private ChatMessageBackChatBll mChatMessageBackChatBll;
    private ChatMessageBackIrcBll mChatMessageBackIrcBll;
    /**
     * Display module built in initChatBll; onShowMsg and onRemoveOverMsg do nothing while it is
     * null.
     */
    private ChatMessageRecordBll mChatMessageRecordBll;

    public ChatMessageBackHalfChatDriver(ILiveRoomProvider context, Bundle bundle) {
        super(context, bundle);
        PluginEventBus.register(this, "media_control_bar",
                ChatMessageBackHalfChatDriver.this);
        PluginEventBus.register(this, "media_player",
                ChatMessageBackHalfChatDriver.this);
        PluginEventBus.register(this, "chat_message_provider", ChatMessageBackHalfChatDriver.this);
        mLiveRoomProvider.getPlaybackProvider().registerPlayerTimeCallback(ChatMessageBackHalfChatDriver.this);
        mChatMessageBackChatBll = new ChatMessageBackChatBll(context);
        mChatMessageBackChatBll.setPlaybackMessageAction(this);
        mChatMessageBackIrcBll = new ChatMessageBackIrcBll(context);
        mChatMessageBackIrcBll.setPlaybackMessageAction(this);
        // Posted once, at construction, on the control-bar topic with this class as sender.
        PluginEventBus.onEvent("media_control_bar",
                PluginEventData.obtainData(ChatMessageBackHalfChatDriver.class,
                        "media_control_chat_button"));
    }

    /**
     * 发送消息
     */
    private boolean sendMessageToChat(String content, String id, Map<String, String> nameMap) {
        // Sends with lastPos, which is 0 until the first onPlaying tick arrives.
        if (mChatMessageBackChatBll != null) {
            mChatMessageBackChatBll.sendLiveMsg(content, id, nameMap, lastPos);
        }
        try {
            // The local echo is tagged only with id, with no evenexc field. Any failure is logged,
            // and the method still returns true.
            JSONObject jsonObject = buildJSONObject(content, id, nameMap);
            jsonObject.put("id", lastPos);
            addMessage(mLiveRoomProvider.getDataStorage().getEnterConfig().getStuIrcId(), 0, jsonObject);
            MessageActionBridge.sendMessage(ChatMessageDriver.class, jsonObject.toString());
        } catch (Exception e) {
            mLiveRoomProvider.getDLLogger().log2HuatuoException("livevideo_livebll_sendMessage", new HashMap<>(), e);
        }
        return true;
    }
    /**
     * Player position after integer division by 1000, so 65432 gives 65; it is written both into
     * sent messages and to the modules.
     */
    private long lastPos;
    @Override
    public void onPlaying(long currentPosition,long duration){
        currentPosition = currentPosition / 1000;
        lastPos = currentPosition;
        if (mChatMessageBackChatBll != null) {
            mChatMessageBackChatBll.onPositionChanged(currentPosition);
        }
        if (mChatMessageBackIrcBll != null) {
            mChatMessageBackIrcBll.onPositionChanged(lastPos);
        }
    }
    @Override
    public void onSeiCurrent(long currentTime) {
    }

    @Override
    void initChatBll() {
        Context context = mLiveRoomProvider.getWeakRefContext().get();
        // The display module also becomes mMessageBll and is given the data storage before its
        // view is set up.
        mChatMessageRecordBll = new ChatMessageRecordBll(context, mLiveRoomProvider, this, this, 6);
        mMessageBll = mChatMessageRecordBll;
        InitTypeEntity typeEntity = new InitTypeEntity();
        typeEntity.setMode(mCurrentMode);
        typeEntity.setSkinType(mLiveRoomProvider.getDataStorage().getEnterConfig().getSkinType());
        mChatMessageRecordBll.initData(typeEntity);
        mChatMessageRecordBll.setGradeIds(mLiveRoomProvider.getDataStorage().getPlanInfo().getGradeIds());
        mChatMessageRecordBll.setSubjectIds(mLiveRoomProvider.getDataStorage().getPlanInfo().getSubjectIds());
        mChatMessageRecordBll.setDataStorage(mLiveRoomProvider.getDataStorage());
        // Messages sent from the view come back here and get lastPos stamped on them.
        mChatMessageRecordBll.setSendMsg(new SendMsg() {
            @Override
            public void sendMessage(String msg, String msgId, Map<String, String> nameMap) {
                sendMessageToChat(msg, msgId, nameMap);
            }
        });
        mChatMessageRecordBll.initView();
    }

    @Override
    public void onShowMsg(LiveBackMessageEntity entity) {
        if (mChatMessageRecordBll != null) {
            mChatMessageRecordBll.addMsg(entity);
        }
    }

    @Override
    public void onRemoveOverMsg(long cuTime) {
        if (mChatMessageRecordBll != null) {
            mChatMessageRecordBll.removeOverMsg(cuTime);
        }
    }

    @Override
    public void onDestroy() {
        // Base cleanup runs first, then the chat module is destroyed and the control-bar and
        // player topics are unregistered.
        super.onDestroy();
        if (mChatMessageBackChatBll != null) {
            mChatMessageBackChatBll.onDestroy();
        }
        PluginEventBus.unregister("media_control_bar",
                ChatMessageBackHalfChatDriver.this);
        PluginEventBus.unregister("media_player",
                ChatMessageBackHalfChatDriver.this);
    }
}
