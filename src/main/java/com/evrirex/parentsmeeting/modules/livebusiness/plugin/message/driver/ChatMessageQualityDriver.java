/*
 * Drives live chat for quality classes. initChatBll reads room, config and plan data from the room
 * provider, builds the logic object through createChatBll, feeds it an InitTypeEntity and the
 * grade and subject ids, then creates its view and subscribes two inner observers. onMessage
 * parses socket messages to add chat lines, set the disabled state, open chat or switch mode.
 * Events from the media control bar and the question and group-frame channels are forwarded to
 * mMessageBll, and onDestroy removes all three subscriptions.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.driver;

import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.bll.ChatMessageQualityBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.InitTypeEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageQualityDriver extends ChatMessageDriver {
    /**
     * Seeded from room data in initChatBll, then kept in step with the classstatus field of mode
     * messages.
     */
    boolean isAccompany;
    private QuestionEvent questionEvent;
    private FrameEvent frameEvent;


    public ChatMessageQualityDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
        PluginEventBus.register(this, "media_control_bar", this);
    }

    @Override
    void initChatBll() {
        isAccompany = mLiveRoomProvider.getDataStorage().getRoomData().isAccompany();
        // createChatBll must run before any mMessageBll call below; subclasses override it to swap
        // the logic object while keeping this setup order.
        createChatBll();
        InitTypeEntity initTypeEntity = new InitTypeEntity();
        initTypeEntity.setMode(mCurrentMode);
        initTypeEntity.setSkinType(mLiveRoomProvider.getDataStorage().getEnterConfig().getSkinType());
        initTypeEntity.setAccompany(isAccompany);
        initTypeEntity.setPad(mLiveRoomProvider.getDataStorage().getRoomData().isPadMode());
        mMessageBll.initData(initTypeEntity);
        mMessageBll.setGradeIds(mLiveRoomProvider.getDataStorage().getPlanInfo().getGradeIds());
        mMessageBll.setSubjectIds(mLiveRoomProvider.getDataStorage().getPlanInfo().getSubjectIds());
        mMessageBll.initView();
        // question_control is registered without an owner, unlike group_frame_event; both
        // observers are kept in fields so that onDestroy can unregister them by reference.
        PluginEventBus.registerForEver("question_control", questionEvent = new QuestionEvent());
        PluginEventBus.register(this, "group_frame_event", frameEvent = new FrameEvent());
    }

    protected void createChatBll() {
        mMessageBll = new ChatMessageQualityBll(mLiveRoomProvider, this);
    }

    @Override
    public boolean sendMessage(String msg, String uuid, Map<String, String> sensorsData) {
        // While the logic object reports a future video state, the text goes out as a
        // playTheVideoSendDanmu event instead of through chat, and true is returned.
        if(mMessageBll != null && mMessageBll.isFutureVideoState()) {
            PluginEventData event = new PluginEventData(this.getClass(), "");
            event.putString("message", msg);
            PluginEventBus.onEvent("playTheVideoSendDanmu", event);
            return true;
        }
        boolean isSend = super.sendMessage(msg, uuid, sensorsData);
        // The logic object hears only about messages that the parent reports as sent.
        if (isSend && mMessageBll != null) {
            mMessageBll.onSendMessage(msg, uuid, sensorsData);
        }
        return isSend;
    }

    @Override
    public void onMessage(String type, String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            // Type "130" passes the whole parsed object to addMessage.
            if ("130".equals(type)) {
                addMessage(jsonObject);

            } else if ("disable".equals(type)) {
                JSONObject disable = jsonObject.optJSONObject(type);
                if (disable != null) {
                    // The disabled flag is set when the disable object has a key equal to this
                    // student's IRC id, and status 1 or 0 is broadcast to match; a disable message
                    // without that object changes nothing.
                    if (disable != null && disable.has(mLiveRoomProvider.getDataStorage().getEnterConfig().getStuIrcId())) {
                        statusManager.updateDisable(true);
                        MessageActionBridge.noticeChatStatus(getClass(), 1);
                    } else {
                        statusManager.updateDisable(false);
                        MessageActionBridge.noticeChatStatus(getClass(), 0);
                    }
                }

            } else if ("openchat_f".equals(type)) {
                openchat(type, jsonObject);

            } else if ("openchat".equals(type)) {
                openchat(type, jsonObject);

            } else if ("mode".equals(type)) {
                // An empty mode is ignored entirely, even if classstatus changed.
                String mode = jsonObject.optString(type);
                String classstatus = jsonObject.optString("classstatus", "0");
                if (XesStringUtils.isEmpty(mode)) {
                    return;
                }
                // A missing classstatus counts as "0". The block acts only when the mode or the
                // accompany state changes: mode "1" with classstatus "1", while already in mode
                // "1" with isAccompany true, does nothing. State is stored before onModeChange, so
                // the handlers see the new mode.
                if (!mCurrentMode.equals(mode) || isAccompany != classstatus.equals("1")) {
                    isAccompany = classstatus.equals("1");
                    mMessageBll.setAccompany(isAccompany);
                    mCurrentMode = mode;
                    onModeChange(mode);
                    mMessageBll.onModeChange(mCurrentMode);
                }

            }

        } catch (JSONException e) {
            // Malformed JSON is logged and the message is dropped.
            e.printStackTrace();
        }
    }

    @Override
    public void onChanged(PluginEventData data) {
        // The parent sees every event first; here only leaving full-screen video, with video_full
        // false, refreshes the list.
        super.onChanged(data);
        int actionCode = -1;
        switch (data.getOperation()) {
            case "video_full":
                actionCode = 0;
                break;
        }
        switch (actionCode) {
            case 0:
                if (!data.getBoolean("video_full")) {
                    if (mMessageBll != null) {
                        mMessageBll.refreshList();
                    }
                }
                break;
        }

    }

    /**
     * Forwards every question_control event to the logic object unfiltered, once that object
     * exists.
     */
    public class QuestionEvent implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData event) {
            if (mMessageBll != null) {
                mMessageBll.onQuestionChanged(event);
            }

        }
    }

    /**
     * Only change_chatmode events from group_frame_event get through, and they reuse the same
     * onQuestionChanged entry point.
     */
    public class FrameEvent implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData event) {
            if ("change_chatmode".equals(event.getOperation())) {
                if (mMessageBll != null) {
                    mMessageBll.onQuestionChanged(event);
                }
            }

        }
    }

    /**
     * 根据视图位置选择层级，根据区域类型选择显示区域后添加视图
     */
    @Override
    public void addView(BaseLivePluginView liveBasePager, int viewPos, int region) {
        // viewPos 0, 1 and 2 pick the input, message and msg_hint levels, and for 1 the message_f
        // level is used outside class mode. Region 3 maps to student_header, and any unmatched
        // region, including 2, falls back to live_video.
        String level = "";
        if (viewPos == 0) {
            level = mPluginConfData.getViewLevel("input");
        } else if (viewPos == 1) {
            if (LiveBussUtil.isInClassMode(mCurrentMode)) {
                level = mPluginConfData.getViewLevel("message");
            } else {
                level = mPluginConfData.getViewLevel("message_f");
            }
        } else if (viewPos == 2) {
            level = mPluginConfData.getViewLevel("msg_hint");
        }
        LiveViewRegion liveViewRegion = null;
        if (region == 0) {
            liveViewRegion = new LiveViewRegion("chat_message");
        } else if (region == 1) {
            liveViewRegion = new LiveViewRegion("all");
        } else if (region == 3) {
            liveViewRegion = new LiveViewRegion("student_header");
        } else {
            liveViewRegion = new LiveViewRegion("live_video");
        }
        mLiveRoomProvider.addView(this, liveBasePager, level, liveViewRegion);

    }

    @Override
    public void onDestroy() {
        // The parent's teardown runs before the three bus subscriptions are removed.
        super.onDestroy();
        PluginEventBus.unregister("media_control_bar", this);
        PluginEventBus.unregister("question_control", questionEvent);
        PluginEventBus.unregister("group_frame_event", frameEvent);
    }

    @Override
    public String getGroupId() {
        // Returns null when there is no group-class share data; otherwise it returns the pk id as
        // a string and also pushes it to statusManager on every call.
        if (mLiveRoomProvider.getDataStorage().getGroupClassShareData() != null) {
            String pkId = String.valueOf(mLiveRoomProvider.getDataStorage().getGroupClassShareData().getPkId());
            statusManager.updateGroupId(pkId);
            return pkId;
        }
        return null;
    }
}
