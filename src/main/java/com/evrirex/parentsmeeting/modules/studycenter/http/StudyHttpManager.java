/*
 * Posts requests for the server time and the study-center course task lists. Each method builds
 * HttpRequestParams and passes it, with an endpoint and the caller's HttpCallBack, to the
 * inherited sendPost.
 */
package com.evrirex.parentsmeeting.modules.studycenter.http;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.parentsmeeting.modules.studycenter.config.StudyCenterConfig;

public class StudyHttpManager extends BaseHttpBusiness {

    public StudyHttpManager(Context context) {
        super(context);
    }


    /**
     * 获取服务器的时间
     *
     * @param enStuId
     * @param callBack
     */
    public void getServerTime(String enStuId, HttpCallBack callBack) {
        HttpRequestParams param = new HttpRequestParams();
        param.addBodyParam("enstuId", enStuId);
        // callBack must not be null, because its url field is set to the endpoint before the
        // request is sent.
        callBack.url = StudyCenterConfig.URL_APP_GET_SERVER_TIME;
        sendPost(StudyCenterConfig.URL_APP_GET_SERVER_TIME, param, callBack);
    }

    /**
     * 我的学习-我的课程 课程任务列表
     */
    public void requestCourseTaskList(String stuCourseId, HttpCallBack httpCallBack) {
        HttpRequestParams param = new HttpRequestParams();
        // The stuCourseId argument is sent under the key enstuId with type "0";
        // getOutOfCourseAllList posts to the same endpoint with type "1".
        param.addBodyParam("enstuId", stuCourseId);
        param.addBodyParam("type", "0");
        sendPost(StudyCenterConfig.URL_STUDY_CENTER_FIRST, param, httpCallBack);

    }

    /**
     * 我的学习-非课程中心课程  课程任务列表
     */
    public void getOutOfCourseAllList(String enstuId, HttpCallBack httpCallBack) {
        HttpRequestParams param = new HttpRequestParams();
        param.addBodyParam("enstuId", enstuId);
        // type "1" selects the non-course-center list on the shared URL_STUDY_CENTER_FIRST
        // endpoint.
        param.addBodyParam("type", "1");
        sendPost(StudyCenterConfig.URL_STUDY_CENTER_FIRST, param, httpCallBack);
    }
}
