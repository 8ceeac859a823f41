/*
 * Runs the playback chat panel. It passes player position to two message modules and shows what
 * they surface in the display module built in initChatBll. The user's own messages go to the chat
 * module and also into the local list. It listens on four event-bus topics for close-chat toggles,
 * player mode changes, achievement data and question status. It keeps isMainClass, mDisableChat,
 * lastPos and mContinueRights as shared state that onPlaying and sendMessageToChat read. The
 * close-chat and tutor views are made on demand and dropped on removal, and the close-chat choice
 * is stored per plan.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.driver;

import android.content.Context;
import android.os.Bundle;

import com.evrirex.base.live.framework.callback.PlayerTimeCallBack;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.event.MediaControllerEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.bll.ChatMessageBackChatBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.bll.ChatMessageBackIrcBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.bll.ChatMessageBackTriBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.InitTypeEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.LiveBackMessageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.IPlaybackMessageAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.ChatMessageBackMsCloseChatView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.ChatMessageBackMsTutorView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.SendMsg;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 回放消息入口
 *
 */
public class ChatMessageBackChatTriDriver extends ChatMessageDriver implements IPlaybackMessageAction, PlayerTimeCallBack {
    /**
     * Chat module that sends messages and takes position updates; it is registered with this
     * driver as its IPlaybackMessageAction.
     */
    private ChatMessageBackChatBll mChatMessageBackChatBll;
    /**
     * playBackTalk value from the module config; only 1 turns on the close-chat view and the
     * media-controller close-chat calls.
     */
    private int playBackTalk;
    /**
     * True while chat_question_status is 1; onPlaying then returns early, so neither module gets
     * positions and lastPos keeps its last value.
     */
    private boolean mDisableChat;
    private ChatMessageBackMsTutorView mChatMessageBackPager;
    private ChatMessageBackMsCloseChatView mChatMessageClosePager;
    /**
     * Latest achieve_rightLabel value, passed to the chat module and written as evenexc into each
     * sent message; 0 until an achieve_data event arrives.
     */
    private int mContinueRights = 0;
    private ChatMessageBackIrcBll mChatMessageBackIrcBll;
    /**
     * Player position after integer division by 1000, stamped as id on every message this driver
     * sends.
     */
    private long lastPos;
    /**
     * Display module set up in initChatBll; while it is null, getPkHeight returns 0 and onShowMsg
     * and onRemoveOverMsg do nothing.
     */
    private ChatMessageBackTriBll mChatMessageBackTriBll;

    public ChatMessageBackChatTriDriver(ILiveRoomProvider context, Bundle bundle) {
        super(context, bundle);
        PluginEventBus.register(this, "media_control_bar",
                ChatMessageBackChatTriDriver.this);
        PluginEventBus.register(this, "media_player",
                ChatMessageBackChatTriDriver.this);
        PluginEventBus.register(this, "achieve", ChatMessageBackChatTriDriver.this);
        PluginEventBus.register(this, "chat_message_provider", ChatMessageBackChatTriDriver.this);
        // onPlaying ticks from the playback provider are what move both modules' position.
        mLiveRoomProvider.getPlaybackProvider().registerPlayerTimeCallback(ChatMessageBackChatTriDriver.this);
        mChatMessageBackChatBll = new ChatMessageBackChatBll(context);
        mChatMessageBackChatBll.setPlaybackMessageAction(this);
        mChatMessageBackIrcBll = new ChatMessageBackIrcBll(context);
        mChatMessageBackIrcBll.setPlaybackMessageAction(this);
        // initModuleData must run first because checkVideoMode reads playBackTalk to decide
        // whether to notify the media controller.
        initModuleData();
        checkVideoMode(context.getDataStorage().getRoomData().getPlaybackVideoMode());
    }

    @Override
    void initChatBll() {
        Context context = mLiveRoomProvider.getWeakRefContext().get();
        mChatMessageBackTriBll = new ChatMessageBackTriBll(context, mLiveRoomProvider, this);
        // The base-class field points at the same display module, so both work on one instance.
        mMessageBll = mChatMessageBackTriBll;
        InitTypeEntity typeEntity = new InitTypeEntity();
        typeEntity.setMode(mCurrentMode);
        typeEntity.setSkinType(mLiveRoomProvider.getDataStorage().getEnterConfig().getSkinType());
        mChatMessageBackTriBll.initData(typeEntity);
        mChatMessageBackTriBll.setGradeIds(mLiveRoomProvider.getDataStorage().getPlanInfo().getGradeIds());
        mChatMessageBackTriBll.setSubjectIds(mLiveRoomProvider.getDataStorage().getPlanInfo().getSubjectIds());
        // Messages typed in the display module come back through sendMessageToChat, which stamps
        // them with lastPos and mContinueRights.
        mChatMessageBackTriBll.setSendMsg(new SendMsg() {
            @Override
            public void sendMessage(String msg, String msgId, Map<String, String> nameMap) {
                sendMessageToChat(msg, msgId, nameMap);
            }
        });
        mChatMessageBackTriBll.initView();
    }

    private void initModuleData() {
        // Without module config playBackTalk stays 0, so the close-chat view and the controller
        // calls are skipped.
        if (XesStringUtils.isEmpty(mInitModuleJsonStr)) {
            return;
        }
        playBackTalk = LivePluginConfigUtil.getIntValue(mInitModuleJsonStr,
                "playBackTalk");
        if (playBackTalk == 1) {
            // The stored state defaults to true, so a plan with no saved choice shows no
            // close-chat view.
            boolean closeChat = getPlanChatState();
            if (!closeChat) {
                addCloseChatView();
            }
            MediaControllerEventBridge.closeChatState(ChatMessageBackChatTriDriver.class, closeChat);
        }
    }

    /**
     * 发送消息
     */
    private boolean sendMessageToChat(String content, String id, Map<String, String> nameMap) {
        // The chat module gets lastPos so the message is tied to the current playback position; a
        // player position of 65432 gives 65.
        if (mChatMessageBackChatBll != null) {
            mChatMessageBackChatBll.sendLiveMsg(content, id, nameMap, lastPos);
        }
        try {
            // Local echo: the same content is built into JSON, tagged with position and continue
            // rights, added under this user's IRC id and broadcast through MessageActionBridge.
            // Any failure is logged, and the method still returns true.
            JSONObject jsonObject = buildJSONObject(content, id, nameMap);
            jsonObject.put("id", lastPos);
            jsonObject.put("evenexc", mContinueRights);
            addMessage(mLiveRoomProvider.getDataStorage().getEnterConfig().getStuIrcId(), 0, jsonObject);
            MessageActionBridge.sendMessage(ChatMessageDriver.class, jsonObject.toString());
        } catch (Exception e) {
            mLiveRoomProvider.getDLLogger().log2HuatuoException("livevideo_livebll_sendMessage", new HashMap<>(), e);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // Only the chat module is destroyed here; the four topics are unregistered so bus events
        // stop reaching this instance.
        if (mChatMessageBackChatBll != null) {
            mChatMessageBackChatBll.onDestroy();
        }
        PluginEventBus.unregister("media_control_bar",
                ChatMessageBackChatTriDriver.this);
        PluginEventBus.unregister("media_player",
                ChatMessageBackChatTriDriver.this);
        PluginEventBus.unregister("achieve", ChatMessageBackChatTriDriver.this);
        PluginEventBus.unregister("chat_message_provider", ChatMessageBackChatTriDriver.this);
    }

    @Override
    public void onChanged(PluginEventData eventData) {
        super.onChanged(eventData);
        String operation = eventData.getOperation();
        switch (operation) {
            case "media_control_close_chat_click": {
                // The value is saved under the same key that getPlanChatState reads, so the choice
                // persists for this plan; true removes the close-chat view and false adds it.
                boolean closeChat = eventData.getBoolean(operation);
                savePlanChatState(closeChat);
                if (closeChat) {
                    removeCloseChatView();
                } else {
                    addCloseChatView();
                }
            }
            break;
            case "player_change_mode": {
                String mode = eventData.getString("player_mode");
                checkVideoMode(mode);
            }
            break;
            case "achieve_data": {
                // The label is stored before it is forwarded, so later sends carry it even while
                // the chat module is null.
                mContinueRights = eventData.getInt("achieve_rightLabel");
                if (mChatMessageBackChatBll != null) {
                    mChatMessageBackChatBll.setContinueRights(mContinueRights);
                }
            }
            break;
            case "chat_question_status": {
                int status = eventData.getInt("chat_question_status");
                if (status == 1) {
                    mDisableChat = true;
                } else {
                    mDisableChat = false;
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onSeiCurrent(long currentTime) {
    }

    @Override
    public void onShowMsg(LiveBackMessageEntity entity) {
        if (mChatMessageBackTriBll != null) {
            mChatMessageBackTriBll.addMsg(entity);
        }
    }

    @Override
    public void onRemoveOverMsg(long cuTime) {
        if (mChatMessageBackTriBll != null) {
            mChatMessageBackTriBll.removeOverMsg(cuTime);
        }
    }

    private boolean isMainClass = true;

    @Override
    public void onPlaying(long currentPosition, long duration) {
        if (mDisableChat) {
            return;
        }
        // When the last mode set was not exactly 1, no position is pushed and lastPos is not
        // updated.
        if (!isMainClass) {
            return;
        }
        // Integer division: 65432 becomes 65, and that value goes to both modules.
        currentPosition = currentPosition / 1000;
        lastPos = currentPosition;
        if (mChatMessageBackChatBll != null) {
            mChatMessageBackChatBll.onPositionChanged(currentPosition);
        }
        if (mChatMessageBackIrcBll != null) {
            mChatMessageBackIrcBll.onPositionChanged(lastPos);
        }
    }

    public void checkVideoMode(String mode) {
        // An empty or null mode leaves isMainClass and both views unchanged.
        if (XesStringUtils.isEmpty(mode)) {
            return;
        }
        // Only the exact string 1 counts: it removes the tutor view, and any other mode adds it.
        isMainClass = mode.equals("1");
        if (isMainClass) {
            removeTutorChatView();
        } else {
            addTutorChatView();
        }
        if (playBackTalk == 1) {
            // The controller's close-chat control is visible only when isMainClass is true.
            MediaControllerEventBridge.closeChatVisible(ChatMessageBackChatTriDriver.class, isMainClass);
        }
    }

    private void addCloseChatView() {
        Context context = mLiveRoomProvider.getWeakRefContext().get();
        if (context == null) {
            return;
        }
        // Created once and reused while it is kept; its gap height comes from the display module,
        // or 0 if that is not built yet.
        if (mChatMessageClosePager == null) {
            mChatMessageClosePager = new ChatMessageBackMsCloseChatView(context);
            mChatMessageClosePager.setGapMarginHeight(getPkHeight());
        }
        mLiveRoomProvider.addView(this, mChatMessageClosePager, mPluginConfData.getViewLevel("close_chat_view"), new LiveViewRegion("chat_message"));
    }

    private void removeCloseChatView() {
        if (mChatMessageClosePager != null) {
            mLiveRoomProvider.removeView(mChatMessageClosePager);
        }
        // Clearing the reference makes the next add build a fresh view with the current pk height.
        mChatMessageClosePager = null;
    }

    private void addTutorChatView() {
        Context context = mLiveRoomProvider.getWeakRefContext().get();
        if (context == null) {
            return;
        }
        if (mChatMessageBackPager == null) {
            mChatMessageBackPager = new ChatMessageBackMsTutorView(context);
            mChatMessageBackPager.setGapMarginHeight(getPkHeight());
        } else if (mChatMessageBackPager.getParent() != null) {
            mLiveRoomProvider.removeView(mChatMessageBackPager);
        }
        mLiveRoomProvider.addView(this, mChatMessageBackPager, mPluginConfData.getViewLevel("tutor_chat_view"), new LiveViewRegion("chat_message"));
    }

    private void removeTutorChatView() {
        if (mChatMessageBackPager != null) {
            mLiveRoomProvider.removeView(mChatMessageBackPager);
        }
        mChatMessageBackPager = null;
    }

    private boolean getPlanChatState() {
        // The key is closeChat followed by the plan id, and the save method uses the same key.
        String key = "closeChat" + mLiveRoomProvider.getDataStorage().getPlanInfo().getId();
        boolean closeChat = ShareDataManager.getInstance().getBoolean(key, true, 1);
        return closeChat;
    }

    private boolean savePlanChatState(boolean closeChat) {
        String key = "closeChat" + mLiveRoomProvider.getDataStorage().getPlanInfo().getId();
        ShareDataManager.getInstance().put(key, closeChat, 1);
        return closeChat;
    }

    private int getPkHeight() {
        if (mChatMessageBackTriBll != null) {
            return mChatMessageBackTriBll.getPkHeight();
        }
        return 0;
    }
}
