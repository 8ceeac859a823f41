/*
 * Wraps the content-center endpoints used by the follow and recommendation screens. Each method
 * appends a fixed path to AppConfig.HOST_MAIN_STANDARD and passes the caller's params and callback
 * to the inherited sendPost. No method keeps state or looks at the params, so the request body and
 * the response handling belong to the caller. The presenters in this package create a fresh
 * instance per request from their Context.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.follow.http;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;

public class FollowHttpManager extends BaseHttpBusiness {

    public FollowHttpManager(Context context) {
        super(context);
    }

    /** 获取推荐Tab列表 */
    public void getRecommendationTab(HttpCallBack callBack, HttpRequestParams params) {
        sendPost(AppConfig.HOST_MAIN_STANDARD + "/galaxyapi/Rec/Recommend/getCategoryList", params, callBack);
    }

    /** 根据分类获取推荐列表内容 */
    public void getRecommendationList(HttpCallBack callBack, HttpRequestParams params) {
        sendPost(AppConfig.HOST_MAIN_STANDARD + "/galaxyapi/Rec/Recommend/getFeedList", params, callBack);
    }

    /** 获取关注页-全部内容数据 */
    public void getNews(HttpCallBack callBack, HttpRequestParams params) {
        // Used by FollowNewsPresenter, which puts gradeId, provinceId and page in the body.
        sendPost(AppConfig.HOST_MAIN_STANDARD + "/galaxyapi/Feed/Feed/getList", params, callBack);
    }

    /** 获取关注页-我的老师数据 */
    public void getMyTeacherList(HttpCallBack callBack, HttpRequestParams params) {
        // Used by FollowMyTeacherPresenter, which puts page, lastItemId and spaceClassId in the
        // body.
        sendPost(AppConfig.HOST_MAIN_STANDARD + "/galaxyapi/Teacher/Feed/getList", params, callBack);
    }

    /** 获取未读数 */
    public void getUnreadNum(HttpCallBack callBack, HttpRequestParams params) {
        sendPost(AppConfig.HOST_MAIN_STANDARD + "/galaxyapi/Feed/Feed/getUnreadNum", params, callBack);
    }

    /** 获取我的老师未读数 */
    public void getUnreadNumNewVersion(HttpCallBack callBack, HttpRequestParams params) {
        // Same getUnreadNum action as the general feed, but under the Teacher path.
        sendPost(AppConfig.HOST_MAIN_STANDARD + "/galaxyapi/Teacher/Feed/getUnreadNum", params, callBack);
    }

    /** 获取关注数 */
    public void getFollowNum(HttpCallBack callBack, HttpRequestParams params) {
        sendPost(AppConfig.HOST_MAIN_STANDARD + "/galaxyapi/Feed/Feed/getFollowNum", params, callBack);
    }


    /** 获取动态详情数据 */
    public void getMomentsDetail(HttpCallBack callBack, HttpRequestParams params) {

        // The method arguments are callback-first, while sendPost takes params before callback.
        sendPost(
                AppConfig.HOST_MAIN_STANDARD + "/galaxyapi/detail/moment/getInfo", params, callBack
        );
    }

    /**
     * 问答列表
     */
    public void getAnswerList(HttpCallBack callBack, HttpRequestParams params) {

        sendPost(
                AppConfig.HOST_MAIN_STANDARD + "/galaxyapi/Detail/Question/newAnswerList", params, callBack
        );
    }
}
