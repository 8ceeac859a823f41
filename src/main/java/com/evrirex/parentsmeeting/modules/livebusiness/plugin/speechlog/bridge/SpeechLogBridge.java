/*
 * Static helpers that turn speech-recording commands into PluginEventData objects and publish them
 * on the plugin event bus under the single EVENT_KEY channel. Each helper obtains data tagged with
 * the calling class and one operation constant (start, stop, end or report), fills extras under
 * the keys declared here, then posts it. A receiver tells commands apart by their operation and
 * reads extras by these same key strings, so both sides must use these constants. The class holds
 * no state, and no order between the calls is enforced here. GRAB_TIME, ORDER_TIME, SUMMARY_TIME
 * and SPEAK_TYPE_NONE are the only constants not built from TAG.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.bridge;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;

/**
 * LivePlugin speechlog 模块外部交互sdk
 */
public final class SpeechLogBridge {

    /**
     * Prefix for the event key, the operation names and the extra keys below; for example
     * EVENT_KEY becomes "SpeechLogBridge_event_key".
     */
    public static final String TAG = "SpeechLogBridge_";

    /**
     * event key
     */
    public static final String EVENT_KEY = TAG + "event_key";

    /**
     * event type
     */
    public static final String EVENT_TYPE = TAG + "event_type";

    /**
     * operation start
     */
    public static final String OPERATION_START = TAG + "operation_start";

    /**
     * operation stop
     */
    public static final String OPERATION_STOP = TAG + "operation_stop";

    /**
     * operation end
     */
    public static final String OPERATION_END = TAG + "operation_end";

    /**
     * operation report
     */
    public static final String OPERATION_REPORT = TAG + "operation_report";

    /**
     * interaction id
     */
    public static final String INTERACTION_ID = TAG + "interaction_id";

    /**
     * 语音时长
     */
    public static final String VOICE_TIME = TAG + "voice_time";

    /**
     * 不报不存
     */
    public static final String REPORT_NO_VOICE = TAG + "report_no_voice";

    /**
     * 再来一次
     */
    public static final String EVENT_AGAIN = TAG + "again";

    /**
     * 说话类型
     */
    public static final String SPEAK_TYPE = TAG + "speak_type";

    /**
     * 当前被抢麦id
     */
    public static final String CURRENT_STU_ID = TAG + "current_stu_id";

    /**
     * 无type类型
     */
    public static final String SPEAK_TYPE_NONE = "speak_type_none";

    /**
     * 抢麦时间
     */
    public final static String GRAB_TIME = "grab_time";
    /**
     * 下麦时间
     */
    public final static String ORDER_TIME = "order_time";
    /**
     * 下麦时间(本机)
     */
    public final static String SUMMARY_TIME = "summary_time";

    /**
     * 开始录音
     */
    public static void start(Class clazz, String interactionId, String eventType) {
        // The data object carries the sender class and the OPERATION_START operation, and the
        // extras below are added to it.
        PluginEventData data = PluginEventData.obtainData(clazz, OPERATION_START);
        data.putString(INTERACTION_ID, interactionId);
        data.putString(EVENT_TYPE, eventType);
        // Every helper in this class publishes on EVENT_KEY, so the operation, not the key, is
        // what separates start, stop, end and report.
        PluginEventBus.onEvent(EVENT_KEY, data);
    }


    /**
     * 开始录音
     * {@param interactionId} 业务唯一id
     * {@param eventType} 业务id
     * {@param speakType} 具体上麦类型
     * {@param currentStuId} 主讲学生id
     */
    public static void start(Class clazz, String interactionId, String eventType, String speakType, long currentStuId) {
        // Same as the three-argument start, but it also adds SPEAK_TYPE and CURRENT_STU_ID, so
        // those extras are present only when this overload is used.
        PluginEventData data = PluginEventData.obtainData(clazz, OPERATION_START);
        data.putString(INTERACTION_ID, interactionId);
        data.putString(EVENT_TYPE, eventType);
        data.putString(SPEAK_TYPE, speakType);
        // The student id is stored as a long with putLong, unlike the string extras around it.
        data.putLong(CURRENT_STU_ID, currentStuId);
        PluginEventBus.onEvent(EVENT_KEY, data);
    }

    /**
     * 再来一次开始录音
     */
    public static void startAgain(Class clazz, String interactionId, String eventType) {
        PluginEventData data = PluginEventData.obtainData(clazz, OPERATION_START);
        data.putString(INTERACTION_ID, interactionId);
        data.putString(EVENT_TYPE, eventType);
        // startAgain sends the same OPERATION_START as start; its only difference is EVENT_AGAIN
        // set to true, a key that start never puts.
        data.putBoolean(EVENT_AGAIN, true);
        PluginEventBus.onEvent(EVENT_KEY, data);
    }

    public static void stop(Class clazz) {
        // stop sends no interaction id, event type or other extras, only the sender class and
        // OPERATION_STOP.
        PluginEventBus.onEvent(EVENT_KEY, PluginEventData.obtainData(clazz, OPERATION_STOP));
    }


    /**
     * 结束录音
     * {@param clazz} 发送消息类对象
     * {@param interactionId} 业务唯一id
     * {@param eventType} 业务id
     */
    public static void end(Class clazz, String interactionId, String eventType) {
        // Carries the same two extras as the three-argument start, but under OPERATION_END.
        PluginEventData data = PluginEventData.obtainData(clazz, OPERATION_END);
        data.putString(INTERACTION_ID, interactionId);
        data.putString(EVENT_TYPE, eventType);
        PluginEventBus.onEvent(EVENT_KEY, data);
    }

    /**
     * 结束录音
     * {@param interactionId} 业务唯一id
     * {@param eventType} 业务id
     * {@param speakType} 具体上麦类型
     * {@param currentStuId} 主讲学生id
     */
    public static void end(Class clazz, String interactionId, String eventType, String speakType, long currentStuId) {
        // The five-argument end adds SPEAK_TYPE and CURRENT_STU_ID, as the five-argument start
        // does.
        PluginEventData data = PluginEventData.obtainData(clazz, OPERATION_END);
        data.putString(INTERACTION_ID, interactionId);
        data.putString(EVENT_TYPE, eventType);
        data.putString(SPEAK_TYPE, speakType);
        data.putLong(CURRENT_STU_ID, currentStuId);
        PluginEventBus.onEvent(EVENT_KEY, data);
    }

    /**
     * 上报语音日志
     *
     * @param interactionId 互动id
     * @param eventType     业务id
     * @param voiceTime     语音时长
     */
    public static void report(Class clazz, String interactionId, String eventType,
                              String speakType, int voiceTime, boolean reportNoVoice) {
        PluginEventData data = PluginEventData.obtainData(clazz, OPERATION_REPORT);
        data.putString(INTERACTION_ID, interactionId);
        data.putString(EVENT_TYPE, eventType);
        data.putString(SPEAK_TYPE, speakType);
        // voiceTime is stored as an int under VOICE_TIME, and the next line stores reportNoVoice
        // as a boolean under REPORT_NO_VOICE; the Javadoc above covers neither speakType nor
        // reportNoVoice.
        data.putInt(VOICE_TIME, voiceTime);
        data.putBoolean(REPORT_NO_VOICE, reportNoVoice);
        PluginEventBus.onEvent(EVENT_KEY, data);
    }
}
