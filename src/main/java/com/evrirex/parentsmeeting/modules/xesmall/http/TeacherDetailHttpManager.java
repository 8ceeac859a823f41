/*
 * Posts the teacher detail page requests: profile, evaluations, the dynamic list and courses. Each
 * builds fresh body params and calls the inherited sendPost with a TeacherConfig URL, and the
 * class keeps no state between calls.
 */
package com.evrirex.parentsmeeting.modules.xesmall.http;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.parentsmeeting.modules.xesmall.config.TeacherConfig;

public class TeacherDetailHttpManager extends BaseHttpBusiness {


    public TeacherDetailHttpManager(Context context) {
        super(context);

    }

    public void getTeacherInfo(String id, HttpCallBack httpCallBack ) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // The profile request keys the id as "teacher", while the other three requests use
        // "teacherId".
        httpRequestParams.addBodyParam("teacher", id);
        sendPost(TeacherConfig.TEACHERINFO_URL, httpRequestParams, httpCallBack);

    }

    public void getTeacherEvaluate(int page, String teacherId,String type,HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("teacherId", teacherId);
        httpRequestParams.addBodyParam("type", type);
        // The page number is sent as text, so 2 becomes "2"; type is passed through unchanged.
        httpRequestParams.addBodyParam("page", String.valueOf(page));
        sendPost(TeacherConfig.TEACHER_DEAIL_EVALUATE_URL, httpRequestParams, httpCallBack);
    }

    public void  getTeacherDynamic(String id, int page, HttpCallBack httpCallBack){
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("teacherId", id);
        httpRequestParams.addBodyParam("page", String.valueOf(page));
        sendPost(TeacherConfig.TEACHER_DUNAMIC, httpRequestParams, httpCallBack);
    }


    public void  getTeacherCourse(String id, String course_status , HttpCallBack httpCallBack){
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("teacherId", id);
        // course_status is posted under the body key "page", the slot where getTeacherDynamic puts
        // its page number.
        httpRequestParams.addBodyParam("page", course_status);
        sendPost(TeacherConfig.TEACHER_COURSE, httpRequestParams, httpCallBack);
    }
}
