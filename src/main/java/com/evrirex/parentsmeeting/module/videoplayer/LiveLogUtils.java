/*
 * Shared string keys for player log events and their fields, declared as interface constants. The
 * values mix snake_case and camelCase, so callers must use each constant rather than retyping its
 * text.
 */
package com.evrirex.parentsmeeting.module.videoplayer;

public interface LiveLogUtils {
    String PLAY_EXCEPTION = "play_exception";

    String PLAY_LOGIN_ERR = "play_login_err";

    String PLAY_LOCAL_FILE = "playFile";

    String PLAY_LOGIN = "play_login";

    String PLAY_STOP = "play_stop";

    String PLAY_PAUSE = "play_pause";

    String SET_PLAY_SPEED = "set_play_speed";

    String INIT_LIVE_DISPATCH_REQEUST = "initLiveDispatchReqeust";

    String MEDIA_IS_PREPARED = "mediaIsPrepared";

    String MEDIA_IS_PLAYING = "mediaIsPlaying";

    String MEDIA_IS_BUFFERING = "mediaIsBuffering";

    String PLAY_VIDEO_FAIL = "playFail";

    String CHANGE_PLAY_LINE = "changePlayLine";

    String CHANGE_LINE_EXCEPTION = "chang_line_exception";

    String PLAY_SETUSERINFO = "play_setUserInfo";

    String PLAYER_OPERATING_KEY = "player_operating";

    String EXCEPTION_MESSAGE = "exception_message";

    String VIDEO_PLAYER_LOG_EVENT = "video_player_log_event_v2";

    String DISPATCH_REQEUSTING = "dispatchReqeusting";

    String DISPATCH_REQEUST_SUCCESS = "dispatchReqeustSuccess";
}
