/*
 * String keys for commanding the media player and for receiving its playback reports.
 * PLAYER_CONTROL names the command event, and the lowercase player_* keys name its actions and
 * arguments. PLAYER_NOTICE names the event that reports playback state through the player_notice_*
 * keys. Several values differ from their constant names, so senders and receivers should both use
 * the constants rather than raw strings.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.player;

/**
 * 操作播放器
 */
public interface IPlayerEvent {
	String PLAYER_CONTROL = "media_player";//事件key

	String player_open_success = "player_open_success";//打开成功
	String player_open_success_type = "player_open_success_type";
	String player_replay = "player_replay";//是否是重新加载
	String player_play = "player_play";//播放
	String player_change_speed = "player_change_speed";//设置speed
	String player_lock_volume = "player_lock_volume";//锁定声音
	String player_set_volume = "player_set_volume";//设置声音大小
	String player_duration = "player_duration";//播放时间
	String player_backward_second = "player_backward_second";//设置快退快进时间
	String player_pause = "player_pause";//暂停
	String player_refresh = "player_refresh";//刷新
	String player_stop = "player_stop";//停止
	String player_toggle = "player_toggle";//开关
	String add_player_audio_callback = "add_player_audio_callback";//添加
	String get_player_id = "get_player_id";//获取id
	String player_audio_callback_key = "player_audio_callback_key";//设置监听

	String PLAYER_NOTICE = "player_notice";//返回player播放消息的key
	String PLAYER_PLAY_TYPE = "player_play_type";

	String PLAYER_SCREENSHOT = "player_screenshot";
	String PLAYER_SCREENSHOT_FULL_SCREEN = "player_screenshot_full_screen";

	String PLAYER_SCREENSHOT_MODULEID = "player_screenshot_moduleid";
	/**
	 * The value is smooth_mode, not change_smooth_mode.
	 */
	String CHANGE_SMOOTH_MODE = "smooth_mode";

	/**
	 * This and the next two values drop the change_ part of their names, for example
	 * player_protocol.
	 */
	String player_change_protocol = "player_protocol";

	String player_change_stream_id = "player_stream_id";

	String player_change_modes = "player_mode";
	String player_change_rtc = "player_change_rtc";
	/**
	 * Differs from player_change_modes only by the trailing s, and its value is different too:
	 * player_change_mode, not player_mode.
	 */
	String player_change_mode = "player_change_mode";

	String is_success = "is_success";

	String player_set_where = "player_set_where";
	String player_show_float_window = "player_show_float_window";
	/**
	 * 回放老师id
	 */
	String player_teacher_id = "player_teacher_id";
	String player_teacher_fail = "player_teacher_fail";
	String player_teacher_joinin = "player_teacher_joinin";
	/**
	 * 老师是否进入成功
	 */
	String is_player_teacher_succ = "is_player_teacher_succ";
	String player_change_video_pos = "player_change_video_pos";
	/**
	 * The value is player_change_progress, so matching on the raw string must use that text, not
	 * seek_to.
	 */
	String player_seek_to = "player_change_progress";
	String player_remove_loading = "player_remove_loading";

	String player_net_state_change = "player_net_state_change";
	String player_net_state_action = "player_net_state_action";
	String player_notice_moduleid = "player_notice_moduleid";
	String player_notice_seitime = "player_notice_seitime";
	String player_action_up = "player_action_up";
	/**
	 * 播放开始
	 */
	String player_notice_play = "player_notice_play";
	String player_notice_stop = "player_notice_stop";
	/**
	 * 播放暂停
	 */
	String player_notice_pause = "player_notice_pause";
	/**
	 * 开始缓冲
	 */
	String player_notice_buffer_start = "player_notice_buffer_start";
	/**
	 * 播放注销
	 */
	String player_notice_close_start = "player_notice_close_start";
	/**
	 * 播放结束
	 */
	String player_notice_complete = "player_notice_complete";
	/**
	 * 播放异常
	 */
	String player_notice_error_code = "player_error_code";
	/**
	 * 播放速度
	 */
	String player_notice_speed = "player_notice_speed";
	/**
	 * 播放进度
	 */
	String player_notice_currentposition = "player_notice_currentposition";

	String player_notice_before_stop = "player_notice_before_stop";

	String player_notice_screenshot = "player_notice_screenshot";
}
