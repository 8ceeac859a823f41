/*
 * Holds the grey-release mode codes, the lecture-service endpoint URLs and a display flag for the
 * public live course module. Every URL is built once, when the class is first initialized, by
 * appending a fixed path to a host value from AppConfig or AppHostInfo. A later change to those
 * host values does not reach these fields unless they are reassigned.
 */
package com.evrirex.parentsmeeting.modules.publiclive.config;

import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.framework.config.AppHostInfo;

/**
 * 公开课直播相关配置
 *
 */
public class PublicLiveConfig {
    //灰度控制，大直播
    public final static int PUBLIC_GRAY_CONTROL_BIG_LIVE = 1;
    //灰度控制，普通的公开课直播
    public final static int PUBLIC_GRAY_CONTROL_COMMON = 0;
    //灰度控制，默认是-1
    public final static int PUBLIC_GRAY_CONTROL_DEFALUT = -1;

    /**
     * 近期公开课列表
     */
    public static String URL_PUBLIC_LIVE_COURSE_RECENT_LIST = AppConfig.HTTP_HOST_LEC + "/LiveLecture/todayLiveList";

    /**
     * 历史公开课列表
     */
    public static String URL_PUBLIC_LIVE_COURSE_HISTORY_LIST = AppConfig.HTTP_HOST_LEC + "/LiveLecture/historyLiveList";
    /**
     * 我的公开课学习
     */
    public static String URL_PUBLIC_LIVE_COURSE_MY_STUDY = AppConfig.HTTP_HOST_LEC + "/LiveLecture/myStudyLecture";
    /**
     * 我的公开课预约
     */
    public static String URL_PUBLIC_LIVE_COURSE_MY_RESERVE = AppConfig.HTTP_HOST_LEC + "/LiveLecture/myReserveLecture";
    /**
     * 系列公开课列表
     */
    public static String URL_PUBLIC_LIVE_COURSE_SERIES_LIST = AppConfig.HTTP_HOST_LEC + "/LiveLecture/seriesLecture";
    /**
     * Request endpoints for reserving a single live course and for reserving a whole series.
     */
    public static String URL_PUBLIC_LIVE_COURSE_RESERVE = AppConfig.HTTP_HOST_LEC + "/LiveLecture/reserveLive";//预约直播
    public static String URL_PUBLIC_LIVE_SERIES_COURSE_RESERVE = AppConfig.HTTP_HOST_LEC + "/LiveLecture/reserveSeriesLecture";//系列课预约
    /**
     * 系列课程详情的页面
     */
    public static String URL_PUBLIC_LIVE_SERIES_DETAIL = AppConfig.HTTP_HOST_LEC + "/LiveLecture/seriesLectureDetail";
    /**
     * The next three are the filter configuration, the in-class exercise data for playback and the
     * live room info.
     */
    public static String URL_PUBLIC_LIVE_COURSE_SIFT = AppConfig.HTTP_HOST_LEC + "/LiveLecture/liveSift";//筛选配置
    public static String URL_PUBLIC_LIVE_COURSE_QUESTION = AppConfig.HTTP_HOST_LEC + "/LiveLecture/getTestInfoForPlayBack";//随堂小练
    public static String URL_PUBLIC_LIVE_LECTURE_INFO = AppConfig.HTTP_HOST_LEC + "/LiveLecture/liveLectureInfo";//直播间信息

    /**
     * This URL is the only one built from AppHostInfo's student live host instead of
     * AppConfig.HTTP_HOST_LEC.
     */
    public static String URL_BIGLIVE_ENTER_PLAYBACK = AppHostInfo.getHostStudentLive() + "/v1/student/classroom/playback/enter";
    /**
     * The response of this URL decides which of the grey-release codes above applies.
     */
    public static String URL_BIGLIVE_BIG_LIVE_BUSINESS_TEST = AppConfig.HTTP_HOST_LECTUREPIE + "/app/isGrayLecture";

    //营销中隐藏数据
    public static boolean HIDE_COUNT = true;
}
