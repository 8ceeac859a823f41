/*
 * ChatMessageDriver is the abstract base of the live-room chat plugin. It takes three kinds of
 * input: irc traffic through onMessage, plugin-bus events through onChanged, and the student's own
 * text through sendMessage. It forwards each to a BaseChatMessageBll, which the subclass creates
 * in initChatBll, and to a ChatStatusViewModel that holds the chat switches. The constructor first
 * builds the status model, then registers four bus observers, and finally lets the subclass build
 * its bll; onDestroy unregisters the same observers. Open-chat switches are remembered separately
 * for "in-class" and "in-training", and only the switch for the current mode is pushed to the
 * status model.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.driver;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.http.bean.UserInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveRegionType;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.bll.BaseChatMessageBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiRequestManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.ChatStatusEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.LiveMsgEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.IChatProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.viewmodel.ChatStatusViewModel;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.NewTitleUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天消息，不同模式区分构建
 * 业务顶层抽象，利用mBll调用业务
 */
public abstract class ChatMessageDriver extends BaseLivePluginDriver implements IChatProvider, Observer<PluginEventData> {
    /**
     * Assigned only by a subclass's initChatBll; while it is null, the addMessage overloads and
     * most onChanged branches do nothing.
     */
    protected BaseChatMessageBll mMessageBll;
    protected ChatStatusViewModel statusManager;
    /**
     * Seeded from room data in the constructor and replaced by "mode" irc messages; compared
     * against "in-class" and "in-training" to decide which open-chat switch applies.
     */
    protected String mCurrentMode;
    /**
     * Kept in a field so that onDestroy can unregister the exact observer instance it registered.
     */
    private ContinueEvent continueEvent;

    /**
     * Remembered open-chat switch per mode: openchat_f is used in "in-training" and openchat in
     * "in-class". Both start true, and onModeChange reapplies them.
     */
    protected boolean openchat_f = true;
    protected boolean openchat = true;

    public ChatMessageDriver(ILiveRoomProvider liveRoomProvider, Bundle arguments) {
        super(liveRoomProvider, arguments);

        liveRoomProvider.getAnchorPointViewRect("ppt");
        mCurrentMode = liveRoomProvider.getDataStorage().getRoomData().getMode();
        ViewModelProvider.NewInstanceFactory factory = new ViewModelProvider.NewInstanceFactory();
        statusManager = factory.create(ChatStatusViewModel.class);
        // Stays 0 when course info is absent, so the status always receives a team string, for
        // example "0".
        int teamId = 0;
        if (liveRoomProvider.getDataStorage().getCourseInfo() != null) {
            teamId = liveRoomProvider.getDataStorage().getCourseInfo().getTeamId();
        }
        // getChatName runs during construction, so a subclass override (such as the lecture
        // driver's) supplies the initial name.
        statusManager.initStatus(new ChatStatusEntity(true, false, 0, 0, getChatName(), String.valueOf(teamId)));

        // The provider key uses registerForEver, while the other keys are registered with this
        // driver as owner; onDestroy unregisters all four.
        PluginEventBus.registerForEver("chat_message_provider", this);
        PluginEventBus.register(this, "achieve", this);
        PluginEventBus.register(this, "futureVideoState", this);
        continueEvent = new ContinueEvent();
        // "result_continue" goes to a separate observer, because the switch in onChanged has no
        // case for it.
        PluginEventBus.register(this, "result_continue", continueEvent);

        // Called last because subclasses read mCurrentMode and mLiveRoomProvider here; the half
        // driver passes mCurrentMode into its bll.
        initChatBll();
    }

    /**
     * Package-private hook; each subclass must assign mMessageBll and initialise it here.
     */
    abstract void initChatBll();

    @Override
    public void onDestroy() {
        PluginEventBus.unregister("chat_message_provider", this);
        PluginEventBus.unregister("achieve", this);
        PluginEventBus.unregister("futureVideoState", this);
        PluginEventBus.unregister("result_continue", continueEvent);
    }


    /**
     * Stores the switch for the given key and applies it only when that key's mode is current. For
     * example, "openchat_f" = false while "in-class" only updates the field, and it takes effect
     * later through onModeChange. A missing key reads as false. The notice code is 0 for open and
     * 1 for closed.
     */
    protected void openchat(String type, JSONObject object){
        if ("openchat_f".equals(type)) {
            boolean opentemp = object.optBoolean(type);
            openchat_f = opentemp;
            if ("in-training".equals(mCurrentMode)) {
                statusManager.updateOpenChat(opentemp);
                MessageActionBridge.noticeChatStatus(getClass(), opentemp ? 0 : 1);
            }
        } else if("openchat".equals(type)){
            boolean opentemp = object.optBoolean(type);
            openchat = opentemp;
            if ("in-class".equals(mCurrentMode)) {
                statusManager.updateOpenChat(opentemp);
                MessageActionBridge.noticeChatStatus(getClass(), opentemp ? 0 : 1);
            }
        }
    }
    /**
     * Reapplies the stored switch for the new mode; any other mode leaves the status model
     * untouched.
     */
    protected void onModeChange(String mode){
        if ("in-class".equals(mode)) {
            statusManager.updateOpenChat(openchat);
        }else if("in-training".equals(mode)){
            statusManager.updateOpenChat(openchat_f);
        }
    }

    /**
     * innerTopic,liveTopic 数据统一入口
     */
    @Override
    public void onMessage(String type, String ircMessage) {
        // Every type parses the text as JSON first, so malformed text only prints a stack trace
        // and the message is dropped. Types not listed below are ignored here.
        try {
            JSONObject object = new JSONObject(ircMessage);
            // "130" is the chat type, the same one buildJSONObject writes for outgoing messages.
            if ("130".equals(type)) {
                addMessage(object);
            } else if ("disable".equals(type)) {
                JSONObject closeObj = object.optJSONObject(type);
                if (closeObj != null) {
                    // The "disable" object is keyed by student irc ids. If this student's id is
                    // present, chat is disabled (notice 1); otherwise it is enabled (notice 0). A
                    // missing object changes nothing.
                    if (closeObj.has(mLiveRoomProvider.getDataStorage().getEnterConfig().getStuIrcId())) {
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
                // An empty mode or the same mode is ignored. On a real change, the field is
                // updated before onModeChange and the bll read it, and the emoji cache is reset.
                if (!XesStringUtils.isEmpty(mode)) {
                    if (!mCurrentMode.equals(mode)) {
                        mCurrentMode = mode;
                        onModeChange(mode);
                        EmojiRequestManager.getInstance().resetLruCache();
                        mMessageBll.onModeChange(mCurrentMode);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送消息
     */
    @Override
    public boolean sendMessage(String msg, String pathUrl, Map<String, String> map) {
        // Stays false if building or sending throws; the exception is logged under
        // "livevideo_livebll_sendMessage".
        boolean sendMessage = false;
        try {
            JSONObject jsonObject = buildJSONObject(msg, pathUrl, map);
            sendMessage = mLiveRoomProvider.getIrcControllerProvider().sendMessage("", jsonObject.toString());
            mDLLoggerToDebug.d(TAG, "sendMessage Fun  jsonObject = " + jsonObject.toString() + " sendMessage = " + sendMessage);
            // Local echo with the student irc id as name and role 0. It happens whenever no
            // exception is thrown, even if the irc send returned false.
            addMessage(mLiveRoomProvider.getDataStorage().getEnterConfig().getStuIrcId(), 0, jsonObject);
            MessageActionBridge.sendMessage(ChatMessageDriver.class, jsonObject.toString());
        } catch (Exception e) {
            mLiveRoomProvider.getDLLogger().log2HuatuoException("livevideo_livebll_sendMessage", new HashMap<>(), e);
        }
        return sendMessage;
    }

    /**
     * Map entries are written first, so the fixed keys below overwrite any same-named entries; a
     * map with "type" = "x" still ends with "type" = "130". "name" is pathUrl when that is
     * non-empty, otherwise the user's name. Appending "" turns a null avatar into the text "null".
     */
    protected JSONObject buildJSONObject(String msg, String pathUrl, Map<String, String> map) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
        }
        jsonObject.put("type", "130");
        jsonObject.put("name", XesStringUtils.isEmpty(pathUrl) ? mLiveRoomProvider.getDataStorage().getUserInfo().getName() : pathUrl);
        jsonObject.put("path", mLiveRoomProvider.getDataStorage().getUserInfo().getAvatar() + "");
        jsonObject.put("msg", msg);
        addClassNameToJSONObject(jsonObject, mLiveRoomProvider);
        if (mLiveRoomProvider.getDataStorage().getCourseInfo() != null) {
            jsonObject.put("classId", mLiveRoomProvider.getDataStorage().getCourseInfo().getClassId());
        }
        return jsonObject;
    }

    /**
     * Empty hook that buildJSONObject calls after the fixed fields; none of the drivers shown here
     * override it.
     */
    public void addClassNameToJSONObject(JSONObject object, ILiveRoomProvider liveRoomProvider) {
    }

    /**
     * 发送消息
     */
    @Override
    public boolean sendMessage(String msg, String pathUrl) {
        // Same as the three-argument form with no extra fields.
        return sendMessage(msg, pathUrl, null);
    }

    @Override
    public void addMessage(JSONObject object) {
        // Each addMessage overload is a null-guarded pass-through to the bll.
        if (mMessageBll != null) {
            mMessageBll.addMessage(object);
        }
    }

    @Override
    public void addMessage(String name, int role , JSONObject object){
        if (mMessageBll != null){
            mMessageBll.addMessage(name, role, object);
        }
    }

    @Override
    public void addMessage(LiveMsgEntity msgEntity) {
        if (mMessageBll != null) {
            mMessageBll.addMessage(msgEntity);
        }
    }

    @Override
    public ChatStatusViewModel getChatStatus() {
        return statusManager;
    }

    @Override
    public Rect getAnchorPointViewRect(@LiveRegionType String liveRegionType) {
        return mLiveRoomProvider.getAnchorPointViewRect(liveRegionType);
    }

    /**
     * 获取聊天人name
     */
    protected String getChatName() {
        // Name priority is real name, then English name, then nickname. The result is "" if all
        // are empty or if user info is null.
        UserInfoProxy userInfo = mLiveRoomProvider.getDataStorage().getUserInfo();
        String chatName = "";
        String realName = "";
        String englishName = "";
        String nickName = "";
        if (userInfo != null) {
            realName = userInfo.getRealName();
            englishName = userInfo.getEnglishName();
            nickName = userInfo.getNickName();
        }
        if (!TextUtils.isEmpty(realName)) {
            chatName = realName;
        } else if (!TextUtils.isEmpty(englishName)) {
            chatName = englishName;
        } else if (!TextUtils.isEmpty(nickName)) {
            chatName = nickName;
        }
        return chatName;
    }

    @Override
    public void addView(BaseLivePluginView livePluginView, int level, int type) {
        // Level 0 maps to "input", 1 to "message" and 2 to "msg_hint"; any other level passes an
        // empty config string.
        String levelConfig = "";
        if (level == 0) {
            levelConfig = mPluginConfData.getViewLevel("input");
        } else if (level == 1) {
            levelConfig = mPluginConfData.getViewLevel("message");
        } else if (level==2) {
            levelConfig = mPluginConfData.getViewLevel("msg_hint");
        }
        LiveViewRegion region;
        // Type 0 maps to "chat_message", 1 to "all" and 3 to "student_header"; every other type,
        // including 2, falls back to "live_video".
        if (type == 0) {
            region = new LiveViewRegion("chat_message");
        } else if (type == 1) {
            region = new LiveViewRegion("all");
        }else if (type == 3) {
            region = new LiveViewRegion("student_header");
        }else {
            region = new LiveViewRegion("live_video");
        }
        mLiveRoomProvider.addView(this, livePluginView, levelConfig, region);
    }

    @Override
    public void removeView(BaseLivePluginView livePluginView) {
        mLiveRoomProvider.removeView(livePluginView);
    }

    @Override
    public void onChanged(PluginEventData pluginEventData) {
        // Dispatches on the operation name; operations without a case are ignored.
        switch (pluginEventData.getOperation()) {
            case "chat_addMessage":
                String oldChatData = pluginEventData.getString("chat_addMessage");
                try {
                    // A raw JSON string takes precedence. Otherwise an entity is built from the
                    // separate fields, and energy and coin are set only when non-empty.
                    if (oldChatData != null) {
                        addMessage(new JSONObject(oldChatData));
                    } else {
                        String chatName = pluginEventData.getString("chat_name");
                        String chatMsg = pluginEventData.getString("chat_msg");
                        int roleType = pluginEventData.getInt("chat_role_type");
                        boolean isSelf = pluginEventData.optBoolean("chat_self", false);
                        String energy = pluginEventData.optString("chat_energy", "");
                        String coin = pluginEventData.optString("chat_glob", "");
                        LiveMsgEntity entity = new LiveMsgEntity(roleType, chatName, new SpannableStringBuilder(chatMsg));
                        entity.setSelf(isSelf);
                        if (!XesStringUtils.isEmpty(energy)) {
                            entity.setEnergy(energy);
                        }
                        if (!XesStringUtils.isEmpty(coin)) {
                            entity.setCoin(coin);
                        }
                        addMessage(entity);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "chat_question_status":
                int questionStatus = pluginEventData.getInt("chat_question_status");
                boolean isQu = pluginEventData.getBoolean("chat_question_status_qu");
                String hintText = pluginEventData.getString("chat_input_hint_text");
                statusManager.updateAnswerQuestion(questionStatus, isQu, hintText);
                // The question status doubles as the notice code sent to the bridge.
                MessageActionBridge.noticeChatStatus(getClass(), questionStatus);
                break;
            case "chat_right_label":
                int label = pluginEventData.getInt("chat_right_label");
                statusManager.updateRightLabel(label);
                break;
            case "chat_filter_msg":
                int filterType = pluginEventData.getInt("chat_filter_msg");
                statusManager.updateFilterType(filterType);
                break;
            case "chat_addview":
                if (mMessageBll != null) {
                    int height = pluginEventData.getInt("chat_addview");
                    mMessageBll.setPKHeight(height);
                }
                break;
            case "chat_show_unknown":
                if (mMessageBll != null) {
                    boolean isShowUnknown = pluginEventData.getBoolean("chat_show_unknown");
                    mMessageBll.showUnknown(isShowUnknown);
                }
                break;
            case "chat_update_teamId":
                String teamId = pluginEventData.getString("chat_update_teamId");
                statusManager.updateTeamId(teamId);
                break;
            case "chat_send_hot_word":
                if (mMessageBll != null) {
                    String hotWord = pluginEventData.getString("chat_send_hot_word");
                    mMessageBll.sendHotWord(hotWord);
                }
                break;
            case "chat_show_input":
                if (mMessageBll != null) {
                    int show = pluginEventData.getInt("chat_show_input");
                    mMessageBll.showInputView(show);
                }
                break;
            case "chat_update_groupId":
                String groupId = pluginEventData.getString("chat_update_groupId");
                statusManager.updateGroupId(groupId);
                break;
            case "chat_move_msg":
                if (mMessageBll != null) {
                    int moveDirection = pluginEventData.getInt("chat_move_direction");
                    int moveDistance = pluginEventData.getInt("chat_move_distance");
                    mMessageBll.moveMsgLayout(moveDirection, moveDistance);
                }
                break;
            case "set_msg_visible":
                if (mMessageBll != null) {
                    boolean visible = pluginEventData.getBoolean("key_msg_visible");
                    mMessageBll.setMsgVisible(visible);
                }
                break;
            case "futureVideoState":
                if (mMessageBll != null) {
                    // A missing "isOpen" counts as closed.
                    boolean open = pluginEventData.optBoolean("isOpen", false);
                    mMessageBll.setFutureVideoState(open);
                }
                break;

            case "achieve_update":
                int contiRights = pluginEventData.getInt("contiRights");
                statusManager.updateRightLabel(contiRights);
                break;

            case "achieve_data":
                int contiRights2 = pluginEventData.getInt("achieve_rightLabel");
                int rl=contiRights2;
                // -1 in "achieve_rightLabel" means "use contiRights instead". For example, -1 with
                // contiRights 3 sets the label to 3.
                if(rl==-1){
                    rl=pluginEventData.getInt("contiRights");
                }
                statusManager.updateRightLabel(rl);
                break;
        }
    }

    @Override
    public String getGroupId() {
        // Besides returning the id, this also pushes it into the status model; it returns null,
        // with no update, when no group share data exists.
        if (mLiveRoomProvider.getDataStorage().getGroupClassShareData() != null) {
            String groupId = String.valueOf(mLiveRoomProvider.getDataStorage().getGroupClassShareData().getGroupId());
            statusManager.updateGroupId(groupId);
            return groupId;
        }
        return null;
    }

    @Override
    public DLLogger getDLogger() {
        return mLiveRoomProvider.getDLLogger();
    }

    @Override
    public int getStudentTitleId() {
        return NewTitleUtil.getStudentTitleId(mLiveRoomProvider);
    }

    @Override
    public String getModuleJsonStr(String moduleName) {
        return mLiveRoomProvider.getModule(moduleName);
    }


    /**
     * Handles "result_continue" by replacing the right label with "continueRights".
     */
    private class ContinueEvent implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            switch (pluginEventData.getOperation()) {
                case "result_continue":
                    String contiusName = pluginEventData.getString("continueName");
                    int cr = pluginEventData.getInt("continueRights");
                    // The status is read before the update, so the log shows the previous label
                    // next to the new value.
                    ChatStatusEntity chatStatus = statusManager.getStatus();
                    mDLLoggerToDebug.d("ContinueEvent:cr=" + cr + ",rl=" + chatStatus.getRightLabel() + ",cn=" + contiusName);
                    statusManager.updateRightLabel(cr);
                    break;
            }
        }
    }

    public BaseChatMessageBll getMessageBll() {
        return mMessageBll;
    }
}
