/*
 * Publishes chat commands onto the plugin event bus as static fire-and-forget calls. Each call
 * obtains a PluginEventData tagged with the caller class and an IMessageKey operation, fills it
 * with typed values and posts it. Events go out on one of two channels. IMessageKey.MESSAGE
 * carries sending, status, voice and danmu events, and IMessageKey.MESSAGE_PROVIDER carries
 * changes to the chat view. No state is kept between calls. Only syncGlobAndEnergy has logic: it
 * builds a JSON message for the team IRC rooms, then reuses the seven-argument showMsgInChat to
 * echo the reward locally.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageActionBridge {

    /**
     * 发送消息。
     * key {@link String}。
     */
    public static void sendMessage(Class trigger, String message) {
        // This goes on the MESSAGE channel, not MESSAGE_PROVIDER, and the text is stored under the
        // same key as the operation.
        PluginEventData bus = PluginEventData.obtainData(trigger, IMessageKey.send_message);
        bus.putString(IMessageKey.send_message, message);
        PluginEventBus.onEvent(IMessageKey.MESSAGE, bus);
    }

    /**
     * 状态通知。
     * key {@link Integer}。
     */
    public static void noticeChatStatus(Class trigger, int chatStatus) {
        // The int is passed through unchanged; the values it may take are decided by whichever
        // observer handles notice_chat_status.
        PluginEventData bus = PluginEventData.obtainData(trigger, IMessageKey.notice_chat_status);
        bus.putInt(IMessageKey.notice_chat_status, chatStatus);
        PluginEventBus.onEvent(IMessageKey.MESSAGE, bus);
    }

    public static void showChatVideo(Class trigger, int status) {
        // This has the same shape as noticeChatStatus, on the MESSAGE channel, but uses the
        // notice_chat_show_video key for both the operation and the payload.
        PluginEventData bus = PluginEventData.obtainData(trigger, IMessageKey.notice_chat_show_video);
        bus.putInt(IMessageKey.notice_chat_show_video, status);
        PluginEventBus.onEvent(IMessageKey.MESSAGE, bus);
    }

    /**
     * markUnknow。
     * key .
     */
    public static void markUnknownClick(Class trigger) {
        // There is no payload; the operation alone signals the click.
        PluginEventBus.onEvent(IMessageKey.MESSAGE, PluginEventData.obtainData(trigger, IMessageKey.mark_unknow_click));
    }

    /**
     * 显示pk view。
     * key 进入 {@link IMessageKey#addView} 展示
     */
    public static void layoutPKView(Class trigger, int pkContainerHeght) {
        // The int stored under addView is the PK container height, and the event goes to the
        // provider channel.
        PluginEventData bus = PluginEventData.obtainData(trigger, IMessageKey.addView);
        bus.putInt(IMessageKey.addView, pkContainerHeght);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, bus);
    }

    /**
     * 显示聊天内容。
     * key 进入 {@link IMessageKey#addMessage} 展示
     * String {@link String}。
     */
    public static void showMsgInChat(Class trigger, String msg) {
        // This single-string form stores the whole text under addMessage. The other overloads use
        // the same operation but split name, msg and roleType into separate keys, so a receiver
        // must check which keys are present.
        PluginEventData bus = PluginEventData.obtainData(trigger, IMessageKey.addMessage);
        bus.putString(IMessageKey.addMessage, msg);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, bus);
    }

    /**
     * 显示聊天内容。
     * key 进入 {@link IMessageKey#name} {@link IMessageKey#msg} {@link IMessageKey#roleType} 展示
     */
    public static void showMsgInChat(Class trigger, String name, String msg, int roleType) {
        PluginEventData bus = PluginEventData.obtainData(trigger, IMessageKey.addMessage);
        bus.putString(IMessageKey.name, name);
        bus.putString(IMessageKey.msg, msg);
        bus.putInt(IMessageKey.roleType, roleType);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, bus);
    }


    /**
     * 显示聊天内容。
     * key 进入 {@link IMessageKey#name} {@link IMessageKey#msg} {@link IMessageKey#roleType} 展示
     */
    public static void showMsgInChat(Class trigger, String name, String msg, int roleType, boolean isSelf, String energy) {
        // energy is a String, so callers with numbers convert them first, as syncGlobAndEnergy
        // does with String.valueOf.
        PluginEventData bus = PluginEventData.obtainData(trigger, IMessageKey.addMessage);
        bus.putString(IMessageKey.name, name);
        bus.putString(IMessageKey.msg, msg);
        bus.putInt(IMessageKey.roleType, roleType);
        bus.putBoolean(IMessageKey.isSelf, isSelf);
        bus.putString(IMessageKey.energy, energy);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, bus);
    }

    /**
     * 显示聊天内容。
     * key 进入 {@link IMessageKey#name} {@link IMessageKey#msg} {@link IMessageKey#roleType} {@link IMessageKey#energy} 展示  {@link IMessageKey#glob} 金币数量 展示
     */
    public static void showMsgInChat(Class trigger, String name, String msg, int roleType, boolean isSelf, String energy, String glob) {
        // This is the overload syncGlobAndEnergy calls; it adds glob to the six-argument payload.
        PluginEventData bus = PluginEventData.obtainData(trigger, IMessageKey.addMessage);
        bus.putString(IMessageKey.name, name);
        bus.putString(IMessageKey.msg, msg);
        bus.putInt(IMessageKey.roleType, roleType);
        bus.putBoolean(IMessageKey.isSelf, isSelf);
        bus.putString(IMessageKey.energy, energy);
        bus.putString(IMessageKey.glob, glob);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, bus);
    }

    /**
     * showUnknown。
     * key 进入 {@link IMessageKey#show_unknown} 展示
     * {@link Boolean}。
     */
    public static void showUnknown(Class trigger, Boolean show) {
        PluginEventData bus = PluginEventData.obtainData(trigger, IMessageKey.show_unknown);
        bus.putBoolean(IMessageKey.show_unknown, show);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, bus);
    }

    /**
     * unknown消息右侧显示。
     * key 进入 {@link IMessageKey#right_label} 展示
     * {@link Integer}。
     */
    @Deprecated
    public static void updateRightLabel(Class trigger, int unknownMsg) {
        PluginEventData bus = PluginEventData.obtainData(trigger, IMessageKey.right_label);
        bus.putInt(IMessageKey.right_label, unknownMsg);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, bus);
    }

    /**
     * 过滤信息。
     * key {@link IMessageKey#filter_msg}。
     */
    public static void filterMsg(Class trigger, int filter) {
        PluginEventData bus = PluginEventData.obtainData(trigger, IMessageKey.filter_msg);
        bus.putInt(IMessageKey.filter_msg, filter);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, bus);
    }

    /**
     * 问题状态。
     * key 进入 {@link IMessageKey#question_status} 展示
     */
    public static void questionShow(Class trigger, int status) {
        // All three questionShow overloads use question_status as the operation and differ only in
        // the extra key. A receiver tells them apart by whether question_status_qu or
        // chat_input_hint_text is present.
        PluginEventData bus = PluginEventData.obtainData(trigger, IMessageKey.question_status);
        bus.putInt(IMessageKey.question_status, status);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, bus);
    }

    /**
     * 问题状态。
     * key 进入 {@link IMessageKey#question_status_qu} 展示
     * {@link Boolean} 是否是qu
     */
    public static void questionShow(Class trigger, boolean qu, int status) {
        PluginEventData bus = PluginEventData.obtainData(trigger, IMessageKey.question_status);
        bus.putInt(IMessageKey.question_status, status);
        // The qu flag travels as an extra key on the question_status event, not as an operation of
        // its own.
        bus.putBoolean(IMessageKey.question_status_qu, qu);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, bus);
    }

    /**
     * 问题状态及输入框 HintText。
     * key 进入 {@link IMessageKey#chat_input_hint_text}
     * text {@link String}。
     */
    public static void questionShow(Class trigger, int status, String hintText) {
        PluginEventData bus = PluginEventData.obtainData(trigger, IMessageKey.question_status);
        bus.putInt(IMessageKey.question_status, status);
        // The hint text is stored without a qu flag, so this overload cannot be told apart from
        // the two-argument form by question_status_qu.
        bus.putString(IMessageKey.chat_input_hint_text, hintText);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, bus);
    }

    /**
     * updateTeamId()
     * teamId。
     * key {@link IMessageKey#update_teamId}。
     * {@link String}
     */
    public static void updateTeamId(Class trigger, String teamId) {
        PluginEventData bus = PluginEventData.obtainData(trigger, IMessageKey.update_teamId);
        bus.putString(IMessageKey.update_teamId, teamId);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, bus);
    }

    /**
     * 显示聊天输入框。
     * key 进入 {@link IMessageKey#show_chat_input} 显示
     */
    public static void showChatInput(Class trigger, int width) {
        PluginEventData bus = PluginEventData.obtainData(trigger, IMessageKey.show_chat_input);
        // The int stored under show_chat_input is the width the caller passes.
        bus.putInt(IMessageKey.show_chat_input, width);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, bus);
    }

    /**
     * sendHotWord
     * HotWord。
     */
    public static void sendHotWord(Class trigger, String hotWord) {
        PluginEventData bus = PluginEventData.obtainData(trigger, IMessageKey.send_hot_word);
        bus.putString(IMessageKey.send_hot_word, hotWord);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, bus);
    }

    /**
     * 移动聊天界面。
     * key 进入 {@link IMessageKey#move_msg_layout}。
     */
    public static void moveMsgLayout(Class trigger, int direction, int distance) {
        PluginEventData bus = PluginEventData.obtainData(trigger, IMessageKey.move_msg_layout);
        // Distance and direction each get their own key, and move_msg_layout serves only as the
        // operation.
        bus.putInt(IMessageKey.move_msg_distance, distance);
        bus.putInt(IMessageKey.move_msg_direction, direction);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, bus);
    }

    /**
     * 设置消息隐藏显示。
     * key 进入 {@link IMessageKey#set_msg_visible}。
     * true/false
     */
    public static void setVisible(Class trigger, boolean visible) {
        PluginEventData bus = PluginEventData.obtainData(trigger, IMessageKey.set_msg_visible);
        // The operation is set_msg_visible but the flag is stored under key_msg_visible, so
        // receivers must read that key.
        bus.putBoolean(IMessageKey.key_msg_visible, visible);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, bus);
    }

    public static void showVideoTab(Class trigger, boolean showVideoTab) {
        PluginEventData bus = PluginEventData.obtainData(trigger, IMessageKey.show_video_tab);
        bus.putBoolean(IMessageKey.show_video_tab, showVideoTab);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, bus);
    }

    public static void showStudyAchievementTab(Class trigger, boolean showStudyAchievementTab, boolean location) {
        PluginEventData bus = PluginEventData.obtainData(trigger, IMessageKey.show_study_achievement_tab);
        // Both flags travel in one event, each under its own key.
        bus.putBoolean(IMessageKey.show_study_achievement_tab, showStudyAchievementTab);
        bus.putBoolean(IMessageKey.show_study_achievement_tab_location, location);
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, bus);
    }

    public static void voiceStart(Class trigger) {
        // None of the three voice events carries a payload; they differ only by operation, and all
        // go on the MESSAGE channel.
        PluginEventBus.onEvent(IMessageKey.MESSAGE, PluginEventData.obtainData(trigger, IMessageKey.voice_start));
    }

    public static void voiceSuccess(Class trigger) {
        PluginEventBus.onEvent(IMessageKey.MESSAGE, PluginEventData.obtainData(trigger, IMessageKey.voice_success));
    }

    public static void voiceError(Class trigger) {
        PluginEventBus.onEvent(IMessageKey.MESSAGE, PluginEventData.obtainData(trigger, IMessageKey.voice_error));
    }

    public static void updateGroupId(Class trigger, long groupId) {
        PluginEventData bus = PluginEventData.obtainData(trigger, IMessageKey.update_groupId);
        // The long id is sent as its decimal String, so 12345L becomes "12345", matching how
        // updateTeamId sends a String.
        bus.putString(IMessageKey.update_groupId, String.valueOf(groupId));
        PluginEventBus.onEvent(IMessageKey.MESSAGE_PROVIDER, bus);
    }

    public static void danmuStatus(Class trigger, int danmuStatus) {
        PluginEventData bus = PluginEventData.obtainData(trigger, IMessageKey.danmu_status);
        bus.putInt(IMessageKey.danmu_status, danmuStatus);
        // Unlike most display events here, danmu status goes on the MESSAGE channel.
        PluginEventBus.onEvent(IMessageKey.MESSAGE, bus);
    }


    /**
     * Announces an energy and gold reward to the team and echoes it in the local chat. This
     * happens only when LiveBussUtil.hasClassPk returns true and the provider returns a module for
     * "915"; otherwise nothing is sent or shown.
     */
    public static void syncGlobAndEnergy(Class trigger, ILiveRoomProvider liveRoomProvider, int energy, int glod) {
        if (LiveBussUtil.hasClassPk(liveRoomProvider) && liveRoomProvider.getModule("915") != null) {
            // A reward of energy 0 and gold 0 sends nothing, while energy 0 with gold 5 still goes
            // out.
            if (energy != 0 || glod != 0) {
                JSONObject messageJson = new JSONObject();
                try {
                    messageJson.put("type", "10127");

                    String stuName = "";
                    if (XesStringUtils.isEmpty(stuName)) {
                        // The student name is taken from the real name in the stored user info.
                        stuName = liveRoomProvider.getDataStorage().getUserInfo().getRealName();
                    }
                    // For energy 3 and gold 5, the message holds type "10127" and a body with type
                    // "6", energy 3, gold 5 and the student name. Both type fields are strings
                    // while the amounts stay JSON numbers.
                    JSONObject bodyJson = new JSONObject();
                    bodyJson.put("type", "6");
                    bodyJson.put("energy", energy);
                    bodyJson.put("gold", glod);
                    bodyJson.put("stuName", stuName);
                    messageJson.put("body", bodyJson);
                    String msg = messageJson.toString();

                    // The broadcast happens only if the IRC controller provider, the enter config
                    // and its team IRC room list all exist; if any is missing, the send is skipped
                    // silently.
                    if (null != liveRoomProvider && null != liveRoomProvider.getIrcControllerProvider() && null != liveRoomProvider.getDataStorage().getEnterConfig() && null != liveRoomProvider.getDataStorage().getEnterConfig().getTeamIrcRooms()) {
                        liveRoomProvider.getIrcControllerProvider().sendMessage(
                                liveRoomProvider.getDataStorage().getEnterConfig().getTeamIrcRooms(),
                                msg
                        );
                    }

                    // The local echo runs whether or not the IRC send happened, using roleType 11
                    // and isSelf true. For energy 3 and gold 5, the amounts become the strings "3"
                    // and "5".
                    showMsgInChat(trigger, "我", "获得 ", 11, true, String.valueOf(energy), String.valueOf(glod));

                } catch (JSONException e) {
                    // A JSONException from any put lands here. Because the echo is inside the try,
                    // it is then skipped as well, and the failure is only printed.
                    e.printStackTrace();
                }
            }
        }
    }
}
