/*
 * Holds the search endpoint URLs as constants, each built once when the class loads by appending a
 * fixed path to AppConfig.HTTP_HOST_MALL, so all five share that host.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.hotword.data;

import com.evrirex.common.config.AppConfig;

public class CourseSearchHttpConfig {
    /**
     * 获取搜索栏热词接口
     */
    public final static String HOT_WORDS = AppConfig.HTTP_HOST_MALL + "/search/hotwords";
    /**
     * 热搜榜接口
     */
    public final static String HOT_SEARCH_LIST = AppConfig.HTTP_HOST_MALL + "/search/hotlist";
    /**
     * 更多达人
     */
    public final static String MORE_CREATOR = AppConfig.HTTP_HOST_MALL + "/search/creators";
    /**
     * 搜索结果接口
     */
    public final static String SEARCH_RESULT = AppConfig.HTTP_HOST_MALL + "/search/result";
    /**
     * 查看更多课程接口
     */
    public final static String SEARCH_RESULT_MORE_COURSE = AppConfig.HTTP_HOST_MALL + "/search/courses";
}
