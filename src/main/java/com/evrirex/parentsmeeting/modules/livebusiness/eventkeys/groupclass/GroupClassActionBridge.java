/*
 * Static senders that turn group-class view and media commands into plugin bus events. Each method
 * obtains a PluginEventData for the caller's class tagged with one operation constant from
 * IGroupClassEvent, fills zero or more payload keys, and posts it on the one shared channel
 * IGroupClassEvent.EVENT_ID. Listeners on that channel therefore see every command and tell them
 * apart only by the operation tag. No state is kept between calls, so the methods can be called in
 * any order.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;

import java.util.List;

public class GroupClassActionBridge {

	/**
	 * Shorthand for the five-argument form with muteOnlyMe fixed to false, so
	 * changeFrameActiveness(c, true, false, true) sends videoActive=true, audioActive=false,
	 * muteFrameRtcUpdate=true, muteOnlyMe=false.
	 */
	public static void changeFrameActiveness(Class clazz, boolean videoActive, boolean audioActive, boolean muteFrameRtcUpdate) {
		changeFrameActiveness(clazz, videoActive, audioActive, muteFrameRtcUpdate, false);
	}

	/**
	 * Writes all four booleans on every call, so a listener always finds each key present;
	 * muteFrameRtcUpdate only travels beside the activeness values and does not change how the
	 * event is built here.
	 */
	public static void changeFrameActiveness(Class clazz, boolean videoActive, boolean audioActive, boolean muteFrameRtcUpdate, boolean muteOnlyMe) {
		PluginEventData data = PluginEventData.obtainData(clazz, IGroupClassEvent.change_frame_active);
		data.putBoolean(IGroupClassEvent.videoActive, videoActive);
		data.putBoolean(IGroupClassEvent.audioActive, audioActive);
		data.putBoolean(IGroupClassEvent.muteOnlyMe, muteOnlyMe);
		data.putBoolean(IGroupClassEvent.muteFrameRtcUpdate, muteFrameRtcUpdate);
		PluginEventBus.onEvent(IGroupClassEvent.EVENT_ID, data);
	}

	public static void changeMyBackVideo(Class clazz, boolean backVideo) {
		PluginEventData data = PluginEventData.obtainData(clazz, IGroupClassEvent.change_my_video_back);
		data.putBoolean(IGroupClassEvent.backVideo, backVideo);
		PluginEventBus.onEvent(IGroupClassEvent.EVENT_ID, data);
	}

	public static void changePermissionActiveness(Class clazz, boolean permissionEnable) {
		PluginEventData data = PluginEventData.obtainData(clazz, IGroupClassEvent.change_permission_active);
		data.putBoolean(IGroupClassEvent.permissionEnable, permissionEnable);
		PluginEventBus.onEvent(IGroupClassEvent.EVENT_ID, data);
	}

	public static void updateFrame(Class clazz) {
		PluginEventData data = PluginEventData.obtainData(clazz, IGroupClassEvent.update_student_view);
		PluginEventBus.onEvent(IGroupClassEvent.EVENT_ID, data);
	}

	/**
	 * The uid list is stored under the key string "appoint_uids", not "appointUids", so listeners
	 * must read it through IGroupClassEvent.appointUids rather than a literal.
	 */
	public static void updateStudentFrame(Class clazz, List<Long> uids) {
		PluginEventData data = PluginEventData.obtainData(clazz, IGroupClassEvent.update_appoint_student_view);
		data.putLongList(IGroupClassEvent.appointUids, uids);
		PluginEventBus.onEvent(IGroupClassEvent.EVENT_ID, data);
	}

	/**
	 * Reuses the videoActive and audioActive payload keys of changeFrameActiveness but under the
	 * enable_video_audio operation, so only the operation tag separates the two.
	 */
	public static void enableVideoAudioStream(Class clazz, boolean videoActive, boolean audioActive) {
		PluginEventData data = PluginEventData.obtainData(clazz, IGroupClassEvent.enable_video_audio);
		data.putBoolean(IGroupClassEvent.videoActive, videoActive);
		data.putBoolean(IGroupClassEvent.audioActive, audioActive);
		PluginEventBus.onEvent(IGroupClassEvent.EVENT_ID, data);
	}

	public static void muteAll(Class clazz, boolean muteAudio) {
		PluginEventData data = PluginEventData.obtainData(clazz, IGroupClassEvent.mute_all);
		data.putBoolean(IGroupClassEvent.muteAudio, muteAudio);
		PluginEventBus.onEvent(IGroupClassEvent.EVENT_ID, data);
	}

	public static void startDivide(Class clazz) {
		PluginEventData data = PluginEventData.obtainData(clazz, IGroupClassEvent.start_divide);
		PluginEventBus.onEvent(IGroupClassEvent.EVENT_ID, data);
	}

	/**
	 * The chat mode string is stored under change_chatmode, the same constant that tags the
	 * operation.
	 */
	public static void changeChatmode(Class clazz, String chatmode) {
		PluginEventData data = PluginEventData.obtainData(clazz, IGroupClassEvent.change_chatmode);
		data.putString(IGroupClassEvent.change_chatmode, chatmode);
		PluginEventBus.onEvent(IGroupClassEvent.EVENT_ID, data);
	}

	/**
	 * This sender and the next two all put their flag under self_video_visible; only the operation
	 * tag says which group of views the flag applies to.
	 */
	public static void setSelfVideoVisible(Class clazz, boolean visible) {
		PluginEventData data = PluginEventData.obtainData(clazz, IGroupClassEvent.set_self_video_visible);
		data.putBoolean(IGroupClassEvent.self_video_visible, visible);
		PluginEventBus.onEvent(IGroupClassEvent.EVENT_ID, data);
	}

	public static void setSelfOtherVisible(Class clazz, boolean visible) {
		PluginEventData data = PluginEventData.obtainData(clazz, IGroupClassEvent.set_self_other_visible);
		data.putBoolean(IGroupClassEvent.self_video_visible, visible);
		PluginEventBus.onEvent(IGroupClassEvent.EVENT_ID, data);
	}

	/**
	 * Adds the target uid under team_other_visible_uid next to the shared self_video_visible flag.
	 */
	public static void setTeamOtherVisible(Class clazz, long uid, boolean visible) {
		PluginEventData data = PluginEventData.obtainData(clazz, IGroupClassEvent.set_team_other_visible);
		data.putLong(IGroupClassEvent.team_other_visible_uid, uid);
		data.putBoolean(IGroupClassEvent.self_video_visible, visible);
		PluginEventBus.onEvent(IGroupClassEvent.EVENT_ID, data);
	}

	public static void expandGroup(Class clazz, boolean expand) {
		PluginEventData data = PluginEventData.obtainData(clazz, IGroupClassEvent.expand_group);
		data.putBoolean(IGroupClassEvent.expand, expand);
		PluginEventBus.onEvent(IGroupClassEvent.EVENT_ID, data);
	}

	public static void businessInteractive(Class clazz, boolean interactive) {
		PluginEventData data = PluginEventData.obtainData(clazz, IGroupClassEvent.business_interactive);
		data.putBoolean(IGroupClassEvent.interactive, interactive);
		PluginEventBus.onEvent(IGroupClassEvent.EVENT_ID, data);
	}

	/**
	 * business_shield serves both as the operation tag and as the key of the shield flag.
	 */
	public static void businessShield(Class clazz, boolean shield) {
		PluginEventData data = PluginEventData.obtainData(clazz, IGroupClassEvent.business_shield);
		data.putBoolean(IGroupClassEvent.business_shield, shield);
		PluginEventBus.onEvent(IGroupClassEvent.EVENT_ID, data);
	}

	/**
	 * completeIds goes out as one list, so several completion animations are requested in a single
	 * event.
	 */
	public static void showCompleteAnimation(Class clazz, List<String> completeIds) {
		PluginEventData data = PluginEventData.obtainData(clazz, IGroupClassEvent.show_complete_animation);
		data.putStringList(IGroupClassEvent.completeIds, completeIds);
		PluginEventBus.onEvent(IGroupClassEvent.EVENT_ID, data);
	}

	public static void showEmotionAnimation(Class clazz, String studentId, String emotion) {
		PluginEventData data = PluginEventData.obtainData(clazz, IGroupClassEvent.show_emotion_animation);
		data.putString(IGroupClassEvent.KEY_STUDENT_ID, studentId);
		data.putString(IGroupClassEvent.KEY_EMOTION, emotion);
		PluginEventBus.onEvent(IGroupClassEvent.EVENT_ID, data);
	}

	/**
	 * Carries no payload; the operation tag alone is the command, as with updateFrame and
	 * startDivide.
	 */
	public static void clearEmotionStatus(Class clazz) {
		PluginEventData data = PluginEventData.obtainData(clazz, IGroupClassEvent.clear_emotion_status);
		PluginEventBus.onEvent(IGroupClassEvent.EVENT_ID, data);
	}
	
	public static void setSelfGoStage(Class clazz, boolean isGoStage) {
		PluginEventData data = PluginEventData.obtainData(clazz, IGroupClassEvent.set_self_video_go_stage);
		data.putBoolean(IGroupClassEvent.isGoStage, isGoStage);
		PluginEventBus.onEvent(IGroupClassEvent.EVENT_ID, data);
	}

	public static void audioFullShow(Class clazz, boolean audioFullVisible){
		PluginEventData data = PluginEventData.obtainData(clazz, IGroupClassEvent.audio_full_show);
		data.putBoolean(IGroupClassEvent.audio_full_visible, audioFullVisible);
		PluginEventBus.onEvent(IGroupClassEvent.EVENT_ID, data);
	}
}
