/*
 * Shared constants for the content center: course status, type and charge codes, search endpoint
 * URLs built by joining an AppConfig host with a path, image size limits, list-load request kinds,
 * tab ids, add and logistics states and an offline error code. Every field is static final, so the
 * values are fixed once the class has loaded.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.config;

import com.evrirex.common.config.AppConfig;

public class ContentConfig {
    //线上
    public static final int STATUS_ONLINE = 1;//态:发布
    //线下状
    public static final int STATUS_OFFLINE = 2;//态:停售

    /**
     * -1 differs from every other int code in this class, all of which are zero or positive.
     */
    public static final int INVALID = -1;//无效


    public static final int COURSE_STATUS_SIGNUP = 5;//报名中
    public static final int COURSE_STATUS_IMMEDIATEEXAMINATION = 7;//即可考（入学诊断中）
    public static final int COURSE_STATUS_FORSALE = 2;//可售卖

    //直播类型
    public static final int COURSE_LIVE = 6;//6直播
    //录播类型
    public static final int COURSE_RECORD = 0;//0录播
    /**
     * Unlike the int codes around it, this is a String, so any check against it needs a String
     * comparison.
     */
    public static final String COURSE_IS_FULL = "1";//课是否满不能报名
    //商品类型
    public static final int COURSE_TYPE_LIVE = 8;//直播课程
    public static final int COURSE_TYPE_RECORD_NEW = 1;//录播课程
    /**
     * Has the value 16, the same as COURSE_STATUS_DIAGONSIS, so a status of 16 matches both
     * constants.
     */
    public static final int COURSE_STATUS_NO_START_IMMEDIATEEXAMINATION = 16;//即可考（未开课入学诊断中）
    public static final int COURSE_STATUS_PRE_SALE_STEP_ONE = 10;//预售阶段1

    public static final int COURSE_STATUS_DIAGONSIS = 16;//入学诊断中
    public static final int COURSE_STATUS_DIAGONSIS_RES = 17;//已出诊断结果

    public static final int CHARGE_MODE_VALIDDAY = 1;//计费方式：按有效天数

    /**************** 搜索部分 *******************/
    public static final String USER_SEARCH_LOG = "user_search_log";              // 用户搜索记录

    public static final String URL_SHOP_SEARCH_COURSE_LIST = AppConfig.HTTP_HOST + "/Search/searchList"; //获取课程列表
    public static final String URL_SHOP_SEARCH_GETHOTWORD = AppConfig.HTTP_HOST + "/Search/clickEditText"; //获取热词
    /**
     * This one and the comprehensive search below are built on HTTP_HOST_MALL with an /app prefix,
     * while the other search calls use HTTP_HOST. Moving a call to another host means changing
     * both the base and the path.
     */
    public static final String URL_SHOP_SEARCH_QUERYSUGWORD = AppConfig.HTTP_HOST_MALL + "/app/Search/getQuerySug"; //获取搜索联想词

    public static final String URL_SHOP_GET_COURSE_LIST_SIFT = AppConfig.HTTP_HOST + "/PaidCourse/getLiveCourseSift";  //筛选条件列表
    public static final String URL_SHOP_RECORD_COURSE_LIST = AppConfig.HTTP_HOST + "/PaidCourse/getRecordCourseList";  //录播课列表

    public static final String URL_SEARCH_INDEX_COLLIGATE_SEARCH_NEW = AppConfig.HTTP_HOST_MALL + "/app/courses/search"; // 综合搜索

    public static final String URL_SEARCH_INDEX_DELETE_HISTORY = AppConfig.HTTP_HOST + "/Search/deleteSearchHistory"; //搜索页删除搜索历史

    // 搜索结果的更多列表
    public static final String URL_SEARCH_SUBJECT_MORE_VIDEO =
            AppConfig.HTTP_HOST_MALL_NEW + "/search/morecontentlist";  //更多视频列表

    /**
     * Both more-list endpoints use HTTP_HOST_MALL_NEW, a third base distinct from the two above.
     */
    public static final String URL_SEARCH_SUBJECT_MORE_COURSE =
            AppConfig.HTTP_HOST_MALL_NEW + "/search/morecourselist";  //更多课程列表

    //首页图片大小阈值
    public static final int HOME_IMG_GIF_THRESHOLD = 1024000;
    /**
     * The GIF limit above, 1024000, is 2.56 times this value of 400000, so animated images get the
     * larger allowance.
     */
    public static final int HOME_IMG_NORMAL_THRESHOLD = 400000;


    //首次进入和下拉刷新时的请求
    public static final int LOAD_INIT = 3;
    //上拉更多时的请求
    public static final int LOAD_MORE = 2;
    //筛选条件更新时的请求
    public static final int LOAD_FILTER = 4;
    public static final int RECOMMEND_TAB_ID_FOLLOW = 7777;//关注的tab
    public static final int RECOMMEND_TAB_ID_HOT = 9999;//热门的tab


    public static final int EXCTEACHERCOURSE = 1;


    //未添加/添加（成功）
    public static final int ADD_STATUS_NOT_ADD = 0;
    public static final int ADD_STATUS_ADDED = 1;


    //物流状态
    public static final String LOGISTICS_STATUS_NOT_SHIPPED = "1";//未发货
    /**
     * The logistics states are the strings "1" to "3", not ints like the other status codes.
     */
    public static final String LOGISTICS_STATUS_PARTIAL_SHIPMENT = "2";//部分发货
    public static final String LOGISTICS_STATUS_SHIPPED = "3";//已发货

    //下线错误码
    public static final int OFFLINE_CODE = 80080005;
}
