/*
 * Builds POST requests for the promotion list, promotion sift and promotion check endpoints from
 * caller values, sending through the base class sendPost. Course detail goes through
 * CourseDetailHttpManager instead, and its response is parsed into CourseDetailMallEntity and
 * reported through the nested ICallBack. The detail helper and parser are created in the
 * constructor and reused for every detail request.
 */
package com.evrirex.parentsmeeting.modules.xesmall.list.http;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.modules.xesmall.config.XesMallConfig;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailMallEntity;
import com.evrirex.parentsmeeting.modules.xesmall.http.CourseDetailHttpManager;
import com.evrirex.parentsmeeting.modules.xesmall.http.CourseDetailHttpResponseParser;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.util.Map;

public class AdditionalHttpManager extends BaseHttpBusiness {
    CourseDetailHttpManager mCourseDetailHttpManager;
    CourseDetailHttpResponseParser mCourseDetailHttpResponseParser;

    public AdditionalHttpManager(Context context) {
        super(context);
        mCourseDetailHttpManager = new CourseDetailHttpManager(context);
        mCourseDetailHttpResponseParser = new CourseDetailHttpResponseParser();
    }

    /**
     * 促销
     *
     * @param mapPamras
     */
    public void requestPromotionCourseList(Map<String, String> mapPamras, HttpCallBack callBack) {
        // Each map entry becomes one body parameter; a null map sends the request with no body
        // parameters.
        HttpRequestParams mHttpRequestParams = new HttpRequestParams();
        if (mapPamras != null) {
            for (Map.Entry<String, String> entry : mapPamras.entrySet()) {
                mHttpRequestParams.addBodyParam(entry.getKey(), entry.getValue());
            }
        }
        sendPost(XesMallConfig.URL_PROMOTION_COURSE_LIST, mHttpRequestParams, callBack);
    }

    /**
     * 促销
     *
     * @param mapPamras
     */
    public void requestPromotionCourseSift(Map<String, String> mapPamras, HttpCallBack callBack) {
        // Same copying as the list request, so both accept the same parameter map shape.
        HttpRequestParams mHttpRequestParams = new HttpRequestParams();
        if (mapPamras != null) {
            for (Map.Entry<String, String> entry : mapPamras.entrySet()) {
                mHttpRequestParams.addBodyParam(entry.getKey(), entry.getValue());
            }
        }
        sendPost(XesMallConfig.URL_PROMOTION_COURSE_SIFT, mHttpRequestParams, callBack);
    }

    /**
     * 促销
     *
     * @param courseId
     * @param classId
     * @param extraCourseId
     * @param extraClassId
     */
    public void requestPromotionCheck(String courseId, String classId, String extraCourseId, String extraClassId, HttpCallBack callBack) {
        // All four ids are added as they are, with no check for null or empty values.
        HttpRequestParams mHttpRequestParams = new HttpRequestParams();
        mHttpRequestParams.addBodyParam("courseId", courseId);
        mHttpRequestParams.addBodyParam("classId", classId);
        mHttpRequestParams.addBodyParam("extraCourseId", extraCourseId);
        mHttpRequestParams.addBodyParam("extraClassId", extraClassId);
        sendPost(XesMallConfig.URL_PROMOTION_CHECK, mHttpRequestParams, callBack);
    }

    /**
     * Requires UserBll to hold a user info entity, because its enstuId is read without a null
     * check and sent as the student id.
     */
    public void getCourseDetail(DataLoadEntity dataLoadEntity, String courseId, String groupId, String presellId, final AdditionalHttpManager.ICallBack callBack) {

        MyUserInfoEntity myUserInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
        Loger.d(mContext, "getCourseDetail", "courseId:" + courseId + "groupId：" + groupId, false);

        // The HttpCallBack is built with dataLoadEntity, and these overrides do not call super, so
        // any loading-state handling comes from that base class alone.
        mCourseDetailHttpManager.courseDetailNew(myUserInfoEntity.getEnstuId(), courseId, groupId, presellId, new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                // A null parse result is reported as a failure with a fixed message rather than as
                // success with null.
                CourseDetailMallEntity entity = mCourseDetailHttpResponseParser.parseCourseDetailMallEntity(responseEntity);
                if (callBack != null) {
                    if (entity != null) {
                        callBack.onLoadCourseSuccess(entity);
                    } else {
                        callBack.onLoadCourseFail("解析数据为空!");
                    }
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                // The toast is shown even when callBack is null; the callback then receives the
                // same message.
                XesToastUtils.showToast(mContext, msg);
                if (callBack != null) {
                    callBack.onLoadCourseFail(msg);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                XesToastUtils.showToast(mContext, responseEntity.getErrorMsg());
                if (callBack != null) {
                    callBack.onLoadCourseFail(responseEntity.getErrorMsg());
                }
            }
        });
    }

    /**
     * For each detail request with a non-null callback, exactly one of these two methods is
     * called: success with a parsed entity, or fail with a message.
     */
    public interface ICallBack {
        void onLoadCourseSuccess(CourseDetailMallEntity entity);

        void onLoadCourseFail(String msg);
    }

}
