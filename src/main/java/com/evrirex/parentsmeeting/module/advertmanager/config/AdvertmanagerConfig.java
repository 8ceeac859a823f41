/*
 * Constants for the advert module: integer advert type codes whose Javadoc names the placement
 * each stands for, two string-typed codes, and the search endpoint URL formed by appending a path
 * to the shared ads host.
 */
package com.evrirex.parentsmeeting.module.advertmanager.config;

import com.evrirex.common.config.AppConfig;

public class AdvertmanagerConfig {

    /**
     * 新用户广告
     */
    public static final int ADVERT_TYPE_NEW_USER = 2;

    /**
     * 付款广告
     */
    public static final int ADVERT_PAY_SUCCESS = 4;

    /**
     * 首次打开APP广告
     */
    public static final int ADVERT_APP_START = 7;

    /**
     * APP进入状态弹窗广告
     */
    public static final int ADVERT_APP_INDEX_POP = 16;

    /**
     * 五十天英语挑战
     */
    public static final int ADVERT_FIFTY_ENGLISH = 19;

    /**
     * 推优管家-弹窗
     */
    public static final int ADVERT_INVITE_FRIENDS = 30;

    /**
     * 推优管家-banner
     */
    public static final int ADVERT_INVITE_FRIENDS_NEW = 44;

    /**
     * 同步课堂大写轮播
     */
    public static final int ADVERT_SYNCHRONIZATION_SLIDESHOW = 10;

    /**
     * 专项课大写轮播
     */
    public static final int ADVERT_SPECIAL_SLIDESHOW = 11;

    /**
     * 新首页banner广告
     */
    public static final int ADVERT_HOME_BANNER = 36;

    /**
     * Marked deprecated, yet still a string code like ADVERT_TYPE_IMAGE below, unlike the integer
     * codes above.
     */
    @Deprecated
    public static final String ADVERT_TYPE_COURSE = "6";


    /**
     * A string value, so it is compared as text and not against the integer type codes.
     */
    public static final String ADVERT_TYPE_IMAGE = "1";

    // 广告搜索
    public static final String URL_ADVERTMANAGER_ADS_V1_SEARCH = AppConfig.HTTP_HOST_ADS + "/v1/search";

}
