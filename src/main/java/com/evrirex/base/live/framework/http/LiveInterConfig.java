/*
 * Builds full URLs for entering a live or playback classroom, and for entering again after login,
 * by joining one of two hosts to a fixed path. The hosts and paths are public static fields read
 * on each getter call, so a change to them reaches later results.
 */
package com.evrirex.base.live.framework.http;

import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.framework.config.AppHostInfo;

public abstract class LiveInterConfig {

    /**
     * Read from AppHostInfo once, when the class initializes.
     */
    public static String HTTP_HOST = AppHostInfo.getHostStudentLive();
    public static String HTTP_LECTURE = AppConfig.HTTP_HOST_LECTUREPIE;

    /**
     * 列表页进教室
     */
    public static String LIVE_ENTER = "/v1/student/classroom/plan/enter";

    /**
     * 回放页进教室
     */
    public static String LIVE_PLAY_BACK_ENTER = "/v1/student/classroom/playback/enter";

    /**
     * 列表页进教室 登录后重新进入服务
     */
    public static String LIVE_ENTER_AFTER_LOGIN = "/v1/student/classroom/plan/enterRetry";

    /**
     * 回放页进教室 登录后重新进入服务
     */
    public static String LIVE_PLAY_BACK_ENTER_AFTER_LOGIN = "/v1/student/classroom/playback/enterRetry";

    /**
     * 直播课列表页 进入教室
     */
    public static String getLiveEnter(int studentLiveIndex) {
        // Index 2 selects the lecture host; any other value, including 0 and negatives, uses the
        // student live host. The other three getters choose the same way. Example: getLiveEnter(2)
        // gives HTTP_LECTURE followed by "/v1/student/classroom/plan/enter".
        if (studentLiveIndex == 2) {
            return HTTP_LECTURE + LIVE_ENTER;
        } else {
            return HTTP_HOST + LIVE_ENTER;
        }
    }

    /**
     * 回放课列表页 进入教室
     */
    public static String getLiveBackEnter(int studentLiveIndex) {
        if (studentLiveIndex == 2) {
            return HTTP_LECTURE + LIVE_PLAY_BACK_ENTER;
        } else {
            return HTTP_HOST + LIVE_PLAY_BACK_ENTER;
        }
    }

    /**
     * 直播课列表页 登录后重新进入服务
     */
    public static String getLiveEnterAfterLogin(int studentLiveIndex) {
        if (studentLiveIndex == 2) {
            return HTTP_LECTURE + LIVE_ENTER_AFTER_LOGIN;
        } else {
            return HTTP_HOST + LIVE_ENTER_AFTER_LOGIN;
        }
    }

    /**
     * 回放课列表页 登录后重新进入服务
     */
    public static String getLiveBackEnterAfterLogin(int studentLiveIndex) {
        if (studentLiveIndex == 2) {
            return HTTP_LECTURE + LIVE_PLAY_BACK_ENTER_AFTER_LOGIN;
        } else {
            return HTTP_HOST + LIVE_PLAY_BACK_ENTER_AFTER_LOGIN;
        }
    }

    /**
     * Joined once at class initialization, so a later change to HTTP_HOST does not reach this URL,
     * unlike the getters above.
     */
    public static final String URL_MODULE_INIT = HTTP_HOST + "/v1/student/classroom/initModule";

}
