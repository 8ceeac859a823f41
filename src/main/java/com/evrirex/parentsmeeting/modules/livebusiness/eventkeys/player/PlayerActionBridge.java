package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.player;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;

/**
 * Commands to the room's player go out on IPlayerEvent.PLAYER_CONTROL; what the player reports
 * (open, play, pause, errors, screenshots) goes out on IPlayerEvent.PLAYER_NOTICE. clazz names the
 * sender.
 */
public class PlayerActionBridge {

    private static void control(PluginEventData data) {
        PluginEventBus.onEvent(IPlayerEvent.PLAYER_CONTROL, data);
    }

    private static void notice(PluginEventData data) {
        PluginEventBus.onEvent(IPlayerEvent.PLAYER_NOTICE, data);
    }

    public static void play(Class clazz) {
        control(PluginEventData.obtainData(clazz, IPlayerEvent.player_play));
    }

    public static void pause(Class clazz) {
        control(PluginEventData.obtainData(clazz, IPlayerEvent.player_pause));
    }

    public static void stop(Class clazz) {
        control(PluginEventData.obtainData(clazz, IPlayerEvent.player_stop));
    }

    /**
     * Pauses a playing player and starts a paused one.
     */
    public static void toggle(Class clazz) {
        control(PluginEventData.obtainData(clazz, IPlayerEvent.player_toggle));
    }

    public static void replay(Class clazz) {
        control(PluginEventData.obtainData(clazz, IPlayerEvent.player_replay));
    }

    public static void refreshPlayer(Class clazz) {
        control(PluginEventData.obtainData(clazz, IPlayerEvent.player_refresh));
    }

    /**
     * volume is a percentage, 0 to 100.
     */
    public static void setVolume(Class clazz, float volume) {
        PluginEventData data = PluginEventData.obtainData(clazz, IPlayerEvent.player_set_volume);
        data.putfloat(IPlayerEvent.player_set_volume, volume);
        control(data);
    }

    /**
     * where names the caller in the player's log.
     */
    public static void setVolume(Class clazz, float volume, String where) {
        PluginEventData data = PluginEventData.obtainData(clazz, IPlayerEvent.player_set_volume);
        data.putfloat(IPlayerEvent.player_set_volume, volume);
        data.putString(IPlayerEvent.player_set_where, where);
        control(data);
    }

    /**
     * lockVolume 1 sets the volume and locks it, 2 sets it even when locked and unlocks it, 0
     * leaves the lock as it is.
     */
    public static void setVolume(Class clazz, float volume, int lockVolume, String where) {
        PluginEventData data = PluginEventData.obtainData(clazz, IPlayerEvent.player_set_volume);
        data.putfloat(IPlayerEvent.player_set_volume, volume);
        data.putInt(IPlayerEvent.player_lock_volume, lockVolume);
        data.putString(IPlayerEvent.player_set_where, where);
        control(data);
    }

    /**
     * position in milliseconds.
     */
    public static void seekTo(Class clazz, long position) {
        PluginEventData data = PluginEventData.obtainData(clazz, IPlayerEvent.player_seek_to);
        data.putLong(IPlayerEvent.player_seek_to, position);
        control(data);
    }

    /**
     * Tells the listeners where the user let go of the progress bar, with the whole duration, both
     * in milliseconds.
     */
    public static void seekTo(Class clazz, long position, long duration) {
        PluginEventData data = PluginEventData.obtainData(clazz, IPlayerEvent.player_action_up);
        data.putLong(IPlayerEvent.player_seek_to, position);
        data.putLong(IPlayerEvent.player_duration, duration);
        control(data);
    }

    public static void changeSpeed(Class clazz, float speed) {
        PluginEventData data = PluginEventData.obtainData(clazz, IPlayerEvent.player_change_speed);
        data.putfloat(IPlayerEvent.player_change_speed, speed);
        control(data);
    }

    /**
     * Goes back (or forward, if negative) by the given seconds.
     */
    public static void backward(Class clazz, int second) {
        PluginEventData data = PluginEventData.obtainData(clazz, IPlayerEvent.player_backward_second);
        data.putInt(IPlayerEvent.player_backward_second, second);
        control(data);
    }

    /**
     * Switches the playback to another stream: mode "1" the class, "2" before class, "3" after
     * class.
     */
    public static void changeMode(Class clazz, String mode, String streamId, int protocol) {
        PluginEventData data = PluginEventData.obtainData(clazz, IPlayerEvent.player_change_mode);
        data.putString(IPlayerEvent.player_change_modes, mode);
        data.putString(IPlayerEvent.player_change_stream_id, streamId);
        data.putInt(IPlayerEvent.player_change_protocol, protocol);
        control(data);
    }

    /**
     * Asks the player for a screenshot; the player answers with playerOnScreenshot under the same
     * module id.
     */
    public static void screenshot(Class clazz, int moduleId, boolean fullScreen) {
        PluginEventData data = PluginEventData.obtainData(clazz, IPlayerEvent.PLAYER_SCREENSHOT);
        data.putInt(IPlayerEvent.PLAYER_SCREENSHOT_MODULEID, moduleId);
        data.putBoolean(IPlayerEvent.PLAYER_SCREENSHOT_FULL_SCREEN, fullScreen);
        control(data);
    }

    /**
     * add true hands the player's audio to the room's audio listener, false takes it away again.
     */
    public static void addAudioListener(Class clazz, boolean add) {
        PluginEventData data = PluginEventData.obtainData(clazz, IPlayerEvent.add_player_audio_callback);
        data.putBoolean("add", add);
        control(data);
    }

    public static void playerOnOpenSuccess(Class clazz, String type) {
        PluginEventData data = PluginEventData.obtainData(clazz, IPlayerEvent.player_open_success);
        data.putString(IPlayerEvent.player_open_success_type, type);
        notice(data);
    }

    public static void playerOnPlay(Class clazz) {
        notice(PluginEventData.obtainData(clazz, IPlayerEvent.player_notice_play));
    }

    public static void playerOnPause(Class clazz) {
        notice(PluginEventData.obtainData(clazz, IPlayerEvent.player_notice_pause));
    }

    public static void playerBeforeStop(Class clazz) {
        notice(PluginEventData.obtainData(clazz, IPlayerEvent.player_notice_before_stop));
    }

    public static void playerOnStop(Class clazz) {
        notice(PluginEventData.obtainData(clazz, IPlayerEvent.player_notice_stop));
    }

    public static void playerOnCloseStart(Class clazz) {
        notice(PluginEventData.obtainData(clazz, IPlayerEvent.player_notice_close_start));
    }

    public static void playerOnComplete(Class clazz) {
        notice(PluginEventData.obtainData(clazz, IPlayerEvent.player_notice_complete));
    }

    /**
     * playerType: PlayerConstants.PLAYER_IJK or PLAYER_RTC.
     */
    public static void playerOnBufferStart(Class clazz, int playerType) {
        PluginEventData data = PluginEventData.obtainData(clazz, IPlayerEvent.player_notice_buffer_start);
        data.putInt(IPlayerEvent.PLAYER_PLAY_TYPE, playerType);
        notice(data);
    }

    public static void playerOnFail(Class clazz, int errorCode) {
        PluginEventData data = PluginEventData.obtainData(clazz, IPlayerEvent.player_notice_error_code);
        data.putInt(IPlayerEvent.player_notice_error_code, errorCode);
        notice(data);
    }

    public static void playerOnSpeedChange(Class clazz, float speed) {
        PluginEventData data = PluginEventData.obtainData(clazz, IPlayerEvent.player_notice_speed);
        data.putfloat(IPlayerEvent.player_notice_speed, speed);
        notice(data);
    }

    /**
     * The screenshot saved at path (null when none could be taken), with the stream's SEI time and
     * the play position, for the module that asked for it.
     */
    public static void playerOnScreenshot(Class clazz, String path, long seiTime, long currentPosition, int moduleId) {
        PluginEventData data = PluginEventData.obtainData(clazz, IPlayerEvent.player_notice_screenshot);
        data.putString(IPlayerEvent.player_notice_screenshot, path);
        data.putLong(IPlayerEvent.player_notice_seitime, seiTime);
        data.putLong(IPlayerEvent.player_notice_currentposition, currentPosition);
        data.putInt(IPlayerEvent.player_notice_moduleid, moduleId);
        notice(data);
    }

    public static void netQualityChange(Class clazz, int quality) {
        PluginEventData data = PluginEventData.obtainData(clazz, IPlayerEvent.player_net_state_change);
        data.putInt(IPlayerEvent.player_net_state_change, quality);
        notice(data);
    }

    public static void teacherJoinin(Class clazz, long teacherId) {
        PluginEventData data = PluginEventData.obtainData(clazz, IPlayerEvent.player_teacher_joinin);
        data.putLong(IPlayerEvent.player_teacher_id, teacherId);
        notice(data);
    }

    public static void teacherPlayFail(Class clazz, long teacherId) {
        PluginEventData data = PluginEventData.obtainData(clazz, IPlayerEvent.player_teacher_fail);
        data.putLong(IPlayerEvent.player_teacher_id, teacherId);
        notice(data);
    }

    /**
     * Test switch: the player drops RTC and plays the stream instead.
     */
    public static void changeRtcToRtmp(Class clazz) {
        notice(PluginEventData.obtainData(clazz, IPlayerEvent.player_change_rtc));
    }
}
