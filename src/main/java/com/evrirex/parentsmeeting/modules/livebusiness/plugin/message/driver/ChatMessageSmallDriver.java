/*
 * Drives the small-window live chat: it builds a ChatMessageSmallBll, sends each incoming room
 * message by event name either to that bll or to shared status and bridge calls, and places its
 * views in the live room. The constructor subscribes the driver itself to "media_control_bar" and
 * a separate QuestionEvent observer to "question_control", and onDestroy removes both under the
 * same keys. Hand-raise state lives in containsMe, which only the delayed runnable for
 * "server_raiseHandCtl" reads and writes, so each such message is compared with the one before it.
 * While the bll reports a future video state, sent text goes to an on-screen danmu event instead
 * of the normal send path.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.driver;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.HandUpOpt;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.bll.ChatMessageSmallBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.bridge.SmallChatShowBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.InitTypeEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.LiveMsgEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名称：ChatMessageSmallDriver <br/>
 * 描述：聊天消息小窗<br/>
 */
public class ChatMessageSmallDriver extends ChatMessageDriver {

    /**
     * Own student id, taken from the user info id through tryParseLong with 0 as the fallback, and
     * matched against "stuId" entries in hand-raise lists.
     */
    protected final long myStuId;
    /**
     * Whether the last hand-raise list contained this student; it lets a later list that drops the
     * student be turned into a cancel.
     */
    private boolean containsMe = false;
    /**
     * Kept as a field so that onDestroy can unregister the same observer instance that the
     * constructor registered.
     */
    private QuestionEvent questionEvent;
    /**
     * Accompany flag, read first from room data in initChatBll and then updated from "classstatus"
     * on "mode" messages.
     */
    boolean isAccompany;

    public ChatMessageSmallDriver(ILiveRoomProvider provider, Bundle args) {
        super(provider, args);
        PluginEventBus.register(this, "media_control_bar", this);
        questionEvent = new QuestionEvent();
        PluginEventBus.register(this, "question_control", questionEvent);

        myStuId = XesConvertUtils.tryParseLong(provider.getDataStorage().getUserInfo().getId(), 0);
    }

    @Override
    void initChatBll() {
        // Read before the bll is built so the InitTypeEntity passed to initData carries the
        // current accompany flag.
        isAccompany = mLiveRoomProvider.getDataStorage().getRoomData().isAccompany();
        mMessageBll = new ChatMessageSmallBll(mLiveRoomProvider, this);
        InitTypeEntity initTypeEntity = new InitTypeEntity();
        initTypeEntity.setMode(mCurrentMode);
        initTypeEntity.setSkinType(mLiveRoomProvider.getDataStorage().getEnterConfig().getSkinType());
        initTypeEntity.setAccompany(isAccompany);
        initTypeEntity.setPad(mLiveRoomProvider.getDataStorage().getRoomData().isPadMode());
        // Mode, skin, accompany and pad flags are handed over in one entity, then grade and
        // subject ids are set, and initView runs last after all of this data is in place.
        mMessageBll.initData(initTypeEntity);
        mMessageBll.setGradeIds(mLiveRoomProvider.getDataStorage().getPlanInfo().getGradeIds());//设置年级ID
        mMessageBll.setSubjectIds(mLiveRoomProvider.getDataStorage().getPlanInfo().getSubjectIds());//设置学科ID
        mMessageBll.initView();
    }

    @Override
    public boolean sendMessage(String content, String sex, Map<String, String> filterWord) {
        // In the future video state the text is not sent through the parent at all; it is
        // published under "playTheVideoSendDanmu" and reported as sent.
        if (mMessageBll != null && mMessageBll instanceof ChatMessageSmallBll
                && ((ChatMessageSmallBll) mMessageBll).isFutureVideoState()) {
            //将发送信息先显示在空白播放界面上
            PluginEventData eventData = new PluginEventData(this.getClass(), "");
            eventData.putString("message", content);
            PluginEventBus.onEvent("playTheVideoSendDanmu", eventData);
            return true;
        } else {
            // The bll's onSendMessage hook runs only when the parent reports a successful send, so
            // a rejected message leaves the bll untouched.
            boolean isSend = super.sendMessage(content, sex, filterWord);
            if (isSend && mMessageBll instanceof ChatMessageSmallBll) {
                ((ChatMessageSmallBll) mMessageBll).onSendMessage(content, sex, filterWord);
            }
            return isSend;
        }
    }

    @Override
    public void onMessage(final String eventName, String message) {
        try {
            // Every branch parses the payload as JSON first; a parse failure, or a JSONException
            // from a required field below, is printed and the message is dropped.
            final JSONObject jsonObject = new JSONObject(message);
            if ("130".equals(eventName)) {
                addMessage(jsonObject);
            } else if ("disable".equals(eventName)) {
                // The disable object is looked up under the event name; if it is absent, chat
                // status is left as it was.
                JSONObject subject = jsonObject.optJSONObject(eventName);
                if (subject != null) {
                    // Chat is disabled for this user only when the object has a key equal to the
                    // student's IRC id; any other content enables chat, and the bridge is told 1
                    // or 0 to match.
                    if (subject != null && subject.has(mLiveRoomProvider.getDataStorage().getEnterConfig().getStuIrcId())) {
                        statusManager.updateDisable(true);
                        MessageActionBridge.noticeChatStatus(this.getClass(), 1);
                    } else {
                        statusManager.updateDisable(false);
                        MessageActionBridge.noticeChatStatus(this.getClass(), 0);
                    }
                }
            } else if ("openchat_f".equals(eventName)) {
                // Both "openchat_f" and "openchat" go to the same handler, which tells them apart
                // by the event name it receives.
                openchat(eventName, jsonObject);
            } else if ("openchat".equals(eventName)) {
                openchat(eventName, jsonObject);
            } else if ("mode".equals(eventName)) {
                String modeNew = jsonObject.optString(eventName);
                // The "classstatus" value "1" means accompany; a missing value counts as "0".
                String optmic = jsonObject.optString("classstatus", "0");
                // A change is applied when the new mode is non-empty and either the mode or the
                // accompany flag differs; for example, with the same mode, classstatus "1" and
                // isAccompany false, the flag becomes true and the mode change handlers still run.
                if (!XesStringUtils.isEmpty(modeNew) && (!mCurrentMode.equals(modeNew) || isAccompany != optmic.equals(
                        "1"))) {
                    isAccompany = optmic.equals("1");
                    ((ChatMessageSmallBll) mMessageBll).setAccompany(isAccompany);
                    mCurrentMode = modeNew;
                    onModeChange(modeNew);
                    mMessageBll.onModeChange(mCurrentMode);
                }
            } else if ("raiseHandSwitch".equals(eventName)) {
                // These getters throw when a field is missing, so an incomplete switch message
                // reaches the JSONException handler and the bll is not called.
                JSONObject raiseHandSwitch = jsonObject.getJSONObject(eventName);
                boolean open = raiseHandSwitch.getBoolean("open");
                String interactId = raiseHandSwitch.getString("interactId");
                if (mMessageBll instanceof ChatMessageSmallBll) {
                    ((ChatMessageSmallBll) mMessageBll).onHandUpOpen(open, interactId);
                }
            } else if ("server_raiseHandCtl".equals(eventName)) {
                final JSONObject data = jsonObject.optJSONObject(eventName);
                // The payload may sit under the event name key or be the top-level object itself;
                // both shapes are accepted.
                final JSONObject finalJsonObject = data != null ? data : jsonObject;
                // The list is processed 10 ms later on the main handler, so containsMe is read and
                // written in that posted runnable.
                AppMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The previous value is saved and the flag cleared, so that after the
                            // scan the flag reflects only this list.
                            boolean tempContainsMe = containsMe;
                            containsMe = false;
                            JSONArray stuList = finalJsonObject.getJSONArray("stuList");
                            for (int i = 0; i < stuList.length(); i++) {
                                JSONObject jsonObject = stuList.getJSONObject(i);
                                // A match sends HAND on every list that contains the student, even
                                // when the previous list also did.
                                if (jsonObject.optLong("stuId") == myStuId) {
                                    containsMe = true;
                                    if (mMessageBll instanceof ChatMessageSmallBll) {
                                        ((ChatMessageSmallBll) mMessageBll).onMyHandUp(HandUpOpt.operateType_HAND);
                                    }
                                    break;
                                }
                            }
                            // A cancel is sent only on a change from present to absent: if the
                            // previous list had the student and this one does not, CANCEL is sent;
                            // two lists in a row without the student send nothing.
                            if (tempContainsMe && !containsMe) {
                                if (mMessageBll instanceof ChatMessageSmallBll) {
                                    ((ChatMessageSmallBll) mMessageBll).onMyHandUp(HandUpOpt.operateType_CANCEL);
                                }
                            }
                        } catch (Exception e) {
                            XesLog.dt(TAG, "onMessage:server_raiseHandCtl", e);
                        }
                    }
                }, 10L);
            } else if ("local_netDisconnect".equals(eventName)) {
                String errorMsg = "";
                // Status values 0 to 5 each map to a notice text; any other value, including the
                // -1 used when "status" is missing, leaves the text empty and no system message is
                // shown.
                switch (jsonObject.optInt("status", -1)) {
                    case 0:
                        errorMsg = "网络未知";
                        break;
                    case 1:
                        errorMsg = "网络不可用";
                        break;
                    case 2:
                        errorMsg = "服务器连接失败";
                        break;
                    case 3:
                        errorMsg = "服务器连接中";
                        break;
                    case 4:
                        errorMsg = "服务器连接成功";
                        break;
                    case 5:
                        errorMsg = "服务器断开连接";
                        break;
                    default:
                        break;
                }
                if (!TextUtils.isEmpty(errorMsg)) {
                    // The notice goes out as a LiveMsgEntity of type 3 through
                    // SmallChatShowBridge, not straight into this driver's own list.
                    LiveMsgEntity entity = new LiveMsgEntity(3, "系统通知", errorMsg);
                    SmallChatShowBridge.sysMsg(this.getClass(), entity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChanged(PluginEventData eventData) {
        // The parent handles the event first; this override adds only the list refresh when
        // full-screen video is turned off.
        super.onChanged(eventData);
        switch (eventData.getOperation()) {
            case "video_full":
                // The list is refreshed only when "video_full" is false and a bll exists.
                if (!eventData.getBoolean("video_full") && mMessageBll != null) {
                    mMessageBll.refreshList();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PluginEventBus.unregister("media_control_bar", this);
        PluginEventBus.unregister("question_control", questionEvent);
    }

    @Override
    public void addView(BaseLivePluginView pluginView, int tag, int type) {
        // The tag picks the view-level key (0 input, 1 message or message_f depending on class
        // mode, 2 msg_hint); any other tag leaves the level empty.
        String mViewLevel = "";
        switch (tag) {
            case 0:
                mViewLevel = mPluginConfData.getViewLevel("input");
                break;
            case 1:
                if (LiveBussUtil.isInClassMode(mCurrentMode)) {
                    mViewLevel = mPluginConfData.getViewLevel("message");
                } else {
                    mViewLevel = mPluginConfData.getViewLevel("message_f");
                }
                break;
            case 2:
                mViewLevel = mPluginConfData.getViewLevel("msg_hint");
                break;
            default:
                break;
        }
        LiveViewRegion region;
        // The type picks the region (0 chat_message, 1 all, 3 student_header); type 2 and every
        // other value fall back to live_video.
        switch (type) {
            case 0:
                region = new LiveViewRegion("chat_message");
                break;
            case 1:
                region = new LiveViewRegion("all");
                break;
            case 3:
                region = new LiveViewRegion("student_header");
                break;
            default:
                region = new LiveViewRegion("live_video");
                break;
        }
        mLiveRoomProvider.addView(this, pluginView, mViewLevel, region);
    }

    @Override
    public String getGroupId() {
        // Returns null.
        return null;
    }

    /**
     * Forwards every "question_control" event to the bll, but only when the bll is a
     * ChatMessageSmallBll.
     */
    public class QuestionEvent implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            if (mMessageBll instanceof ChatMessageSmallBll) {
                ((ChatMessageSmallBll) mMessageBll).onQuestionChanged(pluginEventData);
            }
        }
    }
}
