/*
 * Sends the selection page's three course-list requests as POST calls through the base business
 * class, each to its own configured URL. toParams copies the caller's map into body parameters
 * entry by entry. Nothing is added or checked here, and the callback gets whatever sendPost
 * delivers.
 */
package com.evrirex.parentsmeeting.modules.xesmall.list.http;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.parentsmeeting.modules.xesmall.config.XesMallConfig;

import java.util.Map;

/**
 * 选课列表的请求：课程列表、筛选项、老师的课程列表。每个请求把调用方的参数表原样作为 POST 参数
 * 发出（分页 curpage、省份、年级、学科及各筛选项都在表里）。
 */
public class CourseListNewHttpManager extends BaseHttpBusiness {

    public CourseListNewHttpManager(Context context) {
        super(context);
    }

    public void getAppCourseList(Map<String, String> params, HttpCallBack callBack) {
        sendPost(XesMallConfig.URL_APP_COURSE_LIST, toParams(params), callBack);
    }

    public void getAppCourseSift(Map<String, String> params, HttpCallBack callBack) {
        sendPost(XesMallConfig.URL_APP_COURSE_SIFT, toParams(params), callBack);
    }

    public void getTeacherCourseList(Map<String, String> params, HttpCallBack callBack) {
        sendPost(XesMallConfig.URL_TEACHER_COURSE_LIST, toParams(params), callBack);
    }

    /**
     * A null map gives an empty parameter set instead of failing, so the call still reaches
     * sendPost, just with no body fields.
     */
    private static HttpRequestParams toParams(Map<String, String> params) {
        HttpRequestParams requestParams = new HttpRequestParams();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                requestParams.addBodyParam(entry.getKey(), entry.getValue());
            }
        }
        return requestParams;
    }
}
