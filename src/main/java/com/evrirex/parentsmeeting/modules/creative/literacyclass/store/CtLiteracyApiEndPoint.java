/*
 * Builds the request URLs for this module as static string constants, each joining a host from
 * AppConfig with a fixed path. Most use the innovative-ability host; the chapter-section relation
 * URL uses the record host instead. All of them are computed once, when the class is first
 * initialized.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.store;

import com.evrirex.common.config.AppConfig;

/**
 * 该类作用
 * 创造力 --》 感悟篇 --》 这一篇相关的需要使用的数据请求接口
 */
public class CtLiteracyApiEndPoint {
    /**
     * Base for every endpoint below except the last one. Each path starting with a slash is
     * appended directly, so a host ending in a slash would produce a double slash.
     */
    public static final String ENDPOINT_INNOVATIVE_ABILITY_HOST = AppConfig.HTTP_HOST_ENDPOINT_INNOVATIVE_ABILITY_HOST;

    public static final String ENDPOINT_LITERACY_MAIN = ENDPOINT_INNOVATIVE_ABILITY_HOST + "/course/courseDetails";                  //创造力 》 养成计划 》课程详情
    public static final String ENDPOINT_LITERACY_COMMENT = ENDPOINT_INNOVATIVE_ABILITY_HOST + "/evaluate/msgList";               //创造力 》 养成计划 》评论列表
    public static final String ENDPOINT_LITERACY_GIVE_LIKE = ENDPOINT_INNOVATIVE_ABILITY_HOST + "/support/giveLike";                    //创造力 》 养成计划 》点赞相关
    public static final String ENDPOINT_LITERACY_CANCEL_LIKE = ENDPOINT_INNOVATIVE_ABILITY_HOST + "/support/cancelLike";//创造力 》 养成计划 》取消点赞相关
    public static final String ENDPOINT_LITERACY_GIVE_FLOWER = ENDPOINT_INNOVATIVE_ABILITY_HOST + "/support/giveFlower";//创造力 》 养成计划 》送花
    public static final String ENDPOINT_LITERACY_CANCEL_FLOWER = ENDPOINT_INNOVATIVE_ABILITY_HOST + "/support/cancelFlower";//创造力 》 养成计划 》取消送花
    public static final String ENDPOINT_LITERACY_PLAY_COUNT = ENDPOINT_INNOVATIVE_ABILITY_HOST + "/course/recordPlayCount";           //创造力 》 养成计划 》上报播放次数
    public static final String ENDPOINT_LITERACY_UPLOAD_VIDEO_PROGRESS = ENDPOINT_INNOVATIVE_ABILITY_HOST + "/course/uploadVideoProgress";     //创造力 》 养成计划 》上报视频记录
    public static final String ENDPOINT_LITERACY_CARD_DEAL = ENDPOINT_INNOVATIVE_ABILITY_HOST + "/course/courseCard";                 //创造力 》 养成计划 》卡片上课接口
    public static final String ENDPOINT_LITERACY_UPDATE_CHAPTER = ENDPOINT_INNOVATIVE_ABILITY_HOST + "/course/updateChapter";           //创造力 》 养成计划 》更新章节
    public static final String ENDPOINT_EVALUATE_LIKE = ENDPOINT_INNOVATIVE_ABILITY_HOST + "/evaluate/like";                            //创造力 》 养成计划 》点赞(评论)
    public static final String ENDPOINT_EVALUATE_UNLIKE = ENDPOINT_INNOVATIVE_ABILITY_HOST + "/evaluate/unlike";                         //创造力 》 养成计划 》取消点赞(评论)
    public static final String ENDPOINT_EVALUATE_UPDATE_LIKE_FLOWER = ENDPOINT_INNOVATIVE_ABILITY_HOST + "/course/updateLikeFlower";     //编辑点赞送花

    /**
     * This field is not final, but the URL below copies its value during class initialization, so
     * reassigning this field later leaves that URL unchanged.
     */
    public static String HTTP_HOST_RECORD = AppConfig.HOST_RECORD;
    //-创造力-获取章节关系列表
    public static final String URL_SC_GET_RECORD_CHAPTER_SECTION_LIST = HTTP_HOST_RECORD + "/App/MobileLists/getChapterSectionRelation";
}
