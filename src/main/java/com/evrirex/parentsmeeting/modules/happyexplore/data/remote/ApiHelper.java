/*
 * Routes each explore request through sendJsonPost on one shared BaseHttpBusiness, with the target
 * URL taken from ApiEndPoint and the outcome handed to the caller's HttpCallBack. Three methods
 * pass a ready request entity on unchanged. The video-info and status-report calls instead build
 * the JSON body themselves from string ids, turning each id into a number, and wrap it in
 * HttpRequestParams.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.data.remote;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.parentsmeeting.modules.happyexplore.entity.DouYinShareExploreRequest;
import com.evrirex.parentsmeeting.modules.happyexplore.entity.ExploreRequest;
import com.evrirex.parentsmeeting.modules.happyexplore.entity.SubmitAnswerRequest;

import org.json.JSONObject;

public class ApiHelper {
    private Context mContext;
    private BaseHttpBusiness mHttpManager;

    public ApiHelper(Context context) {
        this.mContext = context;
        // Built once per helper and reused by every call below.
        this.mHttpManager = new BaseHttpBusiness(context);
    }

    //提交问题 头脑奇妙屋
    public void submitAnswer(SubmitAnswerRequest request, HttpCallBack httpCallBack) {
        mHttpManager.sendJsonPost(ApiEndPoint.ENDPOINT_STUDY_CENTER_EXPLORE_UPLOAD, request, httpCallBack);
    }

    //一键分享报告
    public void douYinShare(DouYinShareExploreRequest request, HttpCallBack httpCallBack) {
        mHttpManager.sendJsonPost(ApiEndPoint.EXPLORE_DOUYIN_SHARE, request, httpCallBack);
    }

    //获取单个全场景配置
    public void getExploreInfoConfig(ExploreRequest request, HttpCallBack httpCallBack) {
        mHttpManager.sendJsonPost(ApiEndPoint.ENDPOINT_STUDY_CENTER_EXPLORE_BASE_CONFIG, request, httpCallBack);
    }

    //获取视频信息
    public void getVideoInfoByCubeId(String courseId, String vStudentPlanId, String cubeId, HttpCallBack httpCallBack) {
        // Ids arrive as strings but are written as JSON numbers, so "123" becomes 123.
        HttpRequestParams params = new HttpRequestParams();
        JSONObject jsonObject = new JSONObject();
        // If an id is null or not numeric, parseInt throws and the error is only printed. The
        // request is still sent, carrying just the keys put before the failure, so a bad
        // vStudentPlanId leaves only courseId in the body.
        try {
            jsonObject.put("courseId", Integer.parseInt(courseId));//课程id
            jsonObject.put("planId", Integer.parseInt(vStudentPlanId));//计划id
            jsonObject.put("cubeId", Integer.parseInt(cubeId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.setJson(jsonObject.toString());
        mHttpManager.sendJsonPost(ApiEndPoint.URL_GET_VIDEO_INFO_BY_CUBE_ID, params, httpCallBack);
    }

    //上报学生状态
    public void reportExploreStuStatus(String courseId, String vStudentPlanId, String cubeId, int timeDuration, String stuCouId, HttpCallBack httpCallBack) {
        HttpRequestParams params = new HttpRequestParams();
        JSONObject jsonObject = new JSONObject();
        // Same conversion as above. timeDuration is already an int and goes in unchanged. stuCouId
        // is parsed last, so if only it fails, the other four fields are still sent.
        try {
            jsonObject.put("courseId", Integer.parseInt(courseId));//课程id
            jsonObject.put("planId", Integer.parseInt(vStudentPlanId));//计划id
            jsonObject.put("cubeId", Integer.parseInt(cubeId));
            jsonObject.put("timeDuration", timeDuration);//视频播放总时间
            jsonObject.put("stuCouId", Integer.parseInt(stuCouId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.setJson(jsonObject.toString());
        mHttpManager.sendJsonPost(ApiEndPoint.URL_REPORT_EXPLORE_STU_STATUS, params, httpCallBack);
    }
}
