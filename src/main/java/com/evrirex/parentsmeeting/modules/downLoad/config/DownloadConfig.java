/*
 * Holds preference keys, host bases and endpoint URLs for the download module, taken from
 * AppConfig and AppHostInfo when the class loads. Each URL constant joins a host and a path once.
 * Reassigning a non-final host field later does not change URLs already built from it.
 */
package com.evrirex.parentsmeeting.modules.downLoad.config;

import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.framework.config.AppHostInfo;

/**
 * 下载相关配置
 */
@SuppressWarnings("StaticFieldMayBeFinal")
public class DownloadConfig {


    public static final String SP_IS_LOGIN_LOCAL_COURSE = "is_login_localcourse";
    public static final String SP_LOGIN_LOCAL_COURSE_COUNT = "login_localcourse_count";
    /**
     * These host fields must stay above the URLs that use them, because static fields initialize
     * in textual order; if moved below, those URLs would start with "null" or fail to compile.
     */
    public static String HTTP_HOST_RECORD = AppConfig.HOST_RECORD;
    public static String HTTP_HOST_BIG_LIVE = AppHostInfo.getHostStudentLive();//大班直播地址
    //===============================URL===================================
    public static final String URL_STUDY_LEARN_COURSE = AppConfig.HTTP_HOST_NEW + "/icenter/App/StudyCenter/MyPlans/getStuLearnCourses";
    //获取主页正在学习的课程
    public static final String URL_STUDY_DOWNLOAD_RECORD_COURSE_LIST = AppConfig.HTTP_HOST_NEW + "/icenter/App/StudyCenter/MyCourse/recordDownList";
    //空中下载 录播，直播课程列表
    public static final String URL_DOWNLOAD_M3U8 = DownloadConfig.HTTP_HOST_RECORD + "/App/Mobile/downloadStuVideo";
    //videoid接口
    public static final String URL_DOWNLOAD_QUESTION_INFO = DownloadConfig.HTTP_HOST_RECORD
            + "/App/InteractiveGet/downVideoTestList";
    //题目信息接口
    public static final String URL_GET_VIDEO_PATH = DownloadConfig.HTTP_HOST_BIG_LIVE + "/v1/student/videopath/get";
    //获取下载地址
    //===============================URL===================================


    public static final String LIVE_PLAY_BACK_IS_TUTOR_FLAGE = "live_play_back_is_tutor_flag";

    public static final String LIVE_PLAY_BACK_TUTOR_FLAGE = "_t";

    //视频有无导学
    public static String VIDEO_SECTION_IS_TUTOR = "1";
    //是否有导学
    public static String VIDEO_SECTION_HAVE_TUTOR = "1";

    public static int ERROR_CODE_FORBIDDEN = 13403;

    public static String LIVE_PLAY_BACK_ENTER = "/v1/student/classroom/playback/enter";

    public static String LIVE_PLAY_BACK_COURSE_WARE = HTTP_HOST_BIG_LIVE + "/v1/student/courseware/preload";


    /**
     * Every pointId other than 2, including 0 and negatives, goes to HTTP_HOST_BIG_LIVE. The URL
     * is joined on each call, so it reflects the current values of the non-final host and path
     * fields.
     */
    public static String getLiveBackEnter(int pointId) {
        // 2 使用 lecturepie 的地址
        if (pointId == 2) {
            return AppConfig.HTTP_HOST_LECTUREPIE + LIVE_PLAY_BACK_ENTER;
        }
        return HTTP_HOST_BIG_LIVE + LIVE_PLAY_BACK_ENTER;
    }

}
