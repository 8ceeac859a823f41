/*
 * Holds the request URLs for the explore feature. Each one is built once, when the class loads, by
 * joining a host from AppConfig with a path. These are plain static fields filled at class load,
 * so a host change made after first use does not reach any URL here.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.data.remote;

import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.framework.config.AppHostInfo;

public class ApiEndPoint {
    /**
     * Reassigning this later does not update ENDPOINT_STUDY_CENTER_WEALTH_ENTRANCE, which copied
     * its value at class load.
     */
    public static String ENDPOINT_BASE_CONTROL_HOST = AppConfig.HOST_STUDY_CENTER;
    /**
     * 财富通道接口
     */
    public static String ENDPOINT_STUDY_CENTER_WEALTH_ENTRANCE = ENDPOINT_BASE_CONTROL_HOST + "/libarts/App/StudyCenter/taskList";

    public static String ENDPOINT_STUDY_CENTER_HOST = AppHostInfo.getHostStudyCenter();
    /**
     * Common prefix for the URLs below; for example, the upload URL is AppConfig.HTTP_HOST_API +
     * this + "/saveExploreAnswers".
     */
    public static final String UNICORN_API_STUDENT_EXPLORE = "/unicorn-api/v1/student/explore";

    // 头脑奇妙屋 保存答案
    public static final String ENDPOINT_STUDY_CENTER_EXPLORE_UPLOAD = AppConfig.HTTP_HOST_API + UNICORN_API_STUDENT_EXPLORE + "/saveExploreAnswers";

    // 头脑奇妙屋 一键分享
    public static final String EXPLORE_DOUYIN_SHARE = AppConfig.HTTP_HOST_API + UNICORN_API_STUDENT_EXPLORE + "/shareExploreReport";

    // 获取头脑奇妙屋基础信息
    public static final String ENDPOINT_STUDY_CENTER_EXPLORE_BASE_CONFIG = AppConfig.HTTP_HOST_API + UNICORN_API_STUDENT_EXPLORE + "/getResultInfoByCubeId";

    //  获取头脑奇妙屋视频信息
    public static final String URL_GET_VIDEO_INFO_BY_CUBE_ID = AppConfig.HTTP_HOST_API + UNICORN_API_STUDENT_EXPLORE + "/getVideoInfoByCubeId";

    //  获取头脑奇妙屋学生完成状态
    public static final String URL_GET_EXPLORE_STU_STATUS = AppConfig.HTTP_HOST_API + UNICORN_API_STUDENT_EXPLORE + "/getExploreStuStatus";

    //  上报头脑奇妙屋学生完成状态
    public static final String URL_REPORT_EXPLORE_STU_STATUS = AppConfig.HTTP_HOST_API + UNICORN_API_STUDENT_EXPLORE + "/reportExploreStuStatus";

}
