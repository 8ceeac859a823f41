/*
 * Static helpers that package quality-class UI requests and hand them to plugin listeners. Most
 * methods obtain a PluginEventData tagged with the caller's class and an operation name, fill in
 * typed extras, and post it with PluginEventBus.onEvent under a channel name from QualityEvent.
 * The receiver on a channel tells requests apart by the operation name, so several methods share
 * one channel. The two teacher-header position methods instead build a PluginActionData and pass
 * it to the given ILiveRoomProvider's doPluginAction. The class holds no state, and each payload
 * is fully filled before it is sent.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.quality;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveRegionType;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;

public class QualityBridge {

    /*
     * 显示隐藏公共头部*/
    public static void showTeacherHeader(Class<?> action, boolean isShow) {
        // SHOW_TEACHER_HEADER is the operation name on the QUALITY_LIVE channel, and the
        // visibility flag travels under SHOW_OR_GONE.
        PluginEventData pluginEventData = PluginEventData.obtainData(action, QualityEvent.SHOW_TEACHER_HEADER);
        pluginEventData.putBoolean(QualityEvent.SHOW_OR_GONE, isShow);
        PluginEventBus.onEvent(QualityEvent.QUALITY_LIVE, pluginEventData);
    }

    /**
     * Sent as a plugin action on the given provider rather than on the event bus. The region,
     * level key, position and size are stored under literal keys ("RegionType", "levelKey", "x",
     * "y", "width", "height"), so the reader must use exactly these strings.
     */
    public static void moveTeacherHeader(ILiveRoomProvider liveRoomProvider, @LiveRegionType String currentRegionType, String levelKey, float x, float y, int width, int height) {
        PluginActionData pluginActionData = PluginActionData.obtainData(QualityEvent.ACTION_NAME_MOVE_TEACHER_HEADER);
        pluginActionData.setParamName(QualityEvent.ACTION_NAME_MOVE_TEACHER_HEADER);
        pluginActionData.putString("RegionType", currentRegionType);
        pluginActionData.putString("levelKey", levelKey);
        pluginActionData.putFloat("x", x);
        pluginActionData.putFloat("y", y);
        pluginActionData.putInt("width", width);
        pluginActionData.putInt("height", height);
        liveRoomProvider.doPluginAction(pluginActionData);
    }

    public static void resetTeacherHeader(ILiveRoomProvider liveRoomProvider) {
        // Carries no region, position or size. Only the param name set on the next line is the
        // reset action name, while the data is obtained under the move action name.
        PluginActionData pluginActionData = PluginActionData.obtainData(QualityEvent.ACTION_NAME_MOVE_TEACHER_HEADER);
        pluginActionData.setParamName(QualityEvent.ACTION_NAME_RESET_TEACHER_HEADER);
        liveRoomProvider.doPluginAction(pluginActionData);
    }

    public static void showFrameTeamSpeech(Class<?> action, boolean isShowGold) {
        // QUALITY_TEAM_SPEECH is the channel shared by this method, the enlarge request and both
        // medal updates, and QUALITY_TEAM_SPEECH_OPTION selects the gold-display request.
        PluginEventData pluginEventData = PluginEventData.obtainData(action, QualityEvent.QUALITY_TEAM_SPEECH_OPTION);

        pluginEventData.putBoolean(QualityEvent.GOLD_SHOW_OR_GONE, isShowGold);

        PluginEventBus.onEvent(QualityEvent.QUALITY_TEAM_SPEECH, pluginEventData);
    }

    public static void enlargedTeamSpeechView(Class<?> action, boolean isEnlarge) {
        PluginEventData pluginEventData = PluginEventData.obtainData(action, QualityEvent.QUALITY_ENLARGED_TEAM_SPEECH_OPTION);

        pluginEventData.putBoolean(QualityEvent.ENLARGED_TEAM_SPEECH_VIEW, isEnlarge);

        PluginEventBus.onEvent(QualityEvent.QUALITY_TEAM_SPEECH, pluginEventData);
    }

    /**
     * Uses the same operation as updateFrameAllUserMedal; this form names one student under STUID
     * ("stuId") with the two medal URLs.
     */
    public static void updateFrameUserMedal(Class<?> action, long stuId, String medalUrl, String headMedalUrl) {
        PluginEventData pluginEventData = PluginEventData.obtainData(action, QualityEvent.QUALITY_UPDATE_MEDAL_OPTION);

        pluginEventData.putLong(QualityEvent.STUID, stuId);
        pluginEventData.putString(QualityEvent.MEDAL_URL, medalUrl);
        pluginEventData.putString(QualityEvent.HEAD_MEDAL_URL, headMedalUrl);

        PluginEventBus.onEvent(QualityEvent.QUALITY_TEAM_SPEECH, pluginEventData);
    }

    public static void updateFrameAllUserMedal(Class<?> action) {
        PluginEventData pluginEventData = PluginEventData.obtainData(action, QualityEvent.QUALITY_UPDATE_MEDAL_OPTION);

        // The all-users form sends no student id or URLs, only UPDATE_ALL set to true.
        pluginEventData.putBoolean(QualityEvent.UPDATE_ALL, true);

        PluginEventBus.onEvent(QualityEvent.QUALITY_TEAM_SPEECH, pluginEventData);
    }

    public static void showUserStageStatusView(Class<?> action, long stuId, boolean isShow) {
        // The student id goes under STU_ID ("stu_id"), a different key from the STUID used by the
        // medal update, and the flag under the literal "isShow".
        PluginEventData pluginEventData = PluginEventData.obtainData(action, QualityEvent.QUALITY_STATUS_STAGE);
        pluginEventData.putLong(QualityEvent.STU_ID, stuId);
        pluginEventData.putBoolean("isShow", isShow);
        PluginEventBus.onEvent(QualityEvent.QUALITY_STATUS, pluginEventData);
    }

    public static void showAllUserStageStatusView(Class<?> action, boolean isShow) {
        PluginEventData pluginEventData = PluginEventData.obtainData(action, QualityEvent.QUALITY_STATUS_STAGE);
        pluginEventData.putBoolean("isShow", isShow);
        // The all-students form carries no student id; "isAll" set to true takes its place.
        pluginEventData.putBoolean("isAll", true);
        PluginEventBus.onEvent(QualityEvent.QUALITY_STATUS, pluginEventData);
    }
}
