/*
 * Collects the request addresses and status codes used by the video detail screens. Each address
 * is a path appended to a host read from AppConfig when this class is first loaded, so later
 * changes to those host values do not reach the composed strings. The attention codes keep the
 * follow action (1 follow, 2 unfollow) apart from the displayed follow state (0 to 3).
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.store;

import com.evrirex.common.config.AppConfig;

public class CtLiteracyApiHttpConfig {
    /**
     * 请求api接口
     */
    public final static String ENDPOINT_INNOVATIVE_ABILITY_HOST = AppConfig.HTTP_HOST_ENDPOINT_INNOVATIVE_ABILITY_HOST;

    /**
     * 请求 直播课回放和录播课参数（商业化）
     */
    public static String ENDPOINT_COURSE_DETAIL = AppConfig.HTTP_GALAXY + "/detail/video/getRecordInfo";

    /**
     * 参数 教研云配置参数（商业化）
     */
    public static String ENDPOINT_JIAOYAN_DETAIL = AppConfig.HTTP_GALAXY + "/detail/video/getJiaoyanyunInfo";
    /**
     * 参数 小题-答题统计，评论列表（商业化）
     */
    public static String ENDPOINT_MISC_INFO = AppConfig.HTTP_GALAXY + "/detail/video/getMiscInfo";
    /**
     * 关注状态 获取（商业化）
     */
    public static String ENDPOINT_STATUS_FOLLOW = AppConfig.HTTP_GALAXY + "/Follow/Follow/follow";
    /**
     * 播放次数 上报(和商业化不一致）
     */
    public final static String ENDPOINT_LITERACY_PLAY_COUNT = ENDPOINT_INNOVATIVE_ABILITY_HOST + "/course/recordPlayCount";

    /**
     * 关注状态中的 关注
     */
    public static final int OPERATION_ATTENTION = 1;
    /**
     * 关注状态中的 取消关注
     */
    public static final int OPERATION_ATTENTION_CANCEL = 2;

    /**
     * false
     */
    public static final int ATTENTION_STATE_FALSE = 0;
    /**
     * true
     */
    public static final int ATTENTION_STATE_TRUE = 1;
    /**
     * 不取消也不确认
     */
    public static final int ATTENTION_STATE_LOADING = 2;
    /**
     * 错误
     */
    public static final int ATTENTION_STATE_ERROR = 3;

    public static String HTTP_HOST_RECORD = AppConfig.HOST_RECORD;

    /**
     * Composed from HTTP_HOST_RECORD at class load, so assigning a new value to HTTP_HOST_RECORD
     * later leaves this address unchanged.
     */
    public final static String URL_SC_GET_RECORD_CHAPTER_SECTION_LIST = HTTP_HOST_RECORD + "/App/MobileLists/getChapterSectionRelation";

}
