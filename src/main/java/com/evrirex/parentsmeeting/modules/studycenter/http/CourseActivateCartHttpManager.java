/*
 * Builds and posts the three course-card requests: a paged list of a student's cards, the detail
 * of one card, and activating a card against a chosen course. Each method fills a fresh parameter
 * set with the student id and its own fields. It then hands the set to the inherited sendPost with
 * a fixed StudyCenterConfig endpoint, so results reach the caller only through its HttpCallBack.
 */
package com.evrirex.parentsmeeting.modules.studycenter.http;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.parentsmeeting.modules.studycenter.config.StudyCenterConfig;

public class CourseActivateCartHttpManager extends BaseHttpBusiness {
    public CourseActivateCartHttpManager(Context context) {
        super(context);
    }

    /**
     * 获取充值卡列表
     *
     * @param callBack
     */
    public void getCartList(String enstuId, int curPage, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("enstuId", enstuId);
        // The page number is turned into decimal text by string concatenation, so curPage 2 is
        // posted as "2".
        requestParams.addBodyParam("curPage", curPage + "");
        sendPost(StudyCenterConfig.URL_STUDY_CENTER_CARD_LIST, requestParams, callBack);
    }

    /**
     * 获取充值卡激活详情
     *
     * @param callBack
     */
    public void courseCardInfo(String enstuId, String id, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("enstuId", enstuId);
        requestParams.addBodyParam("id", id);
        sendPost(StudyCenterConfig.URL_STUDY_CENTER_CARD_INFO, requestParams, callBack);
    }

    /**
     * 激活充值卡
     *
     * @param callBack
     */
    public void doCourseActivation(String enstuId, String id, String courseId, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("enstuId", enstuId);
        requestParams.addBodyParam("id", id);
        requestParams.addBodyParam("courseId", courseId);
        sendPost(StudyCenterConfig.URL_STUDY_CENTER_CARD_ACTIVA, requestParams, callBack);
    }
}
