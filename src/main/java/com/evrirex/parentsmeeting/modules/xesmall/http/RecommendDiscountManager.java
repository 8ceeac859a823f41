/*
 * Posts the combined-enrolment discount requests: one fetches discount info for a course and class
 * plus the courses the user ticked, and the other checks that selection before sign-up. Both build
 * a Map<String, Object> and send it with the inherited sendJsonPost, so the id lists go in as list
 * values rather than joined strings.
 */
package com.evrirex.parentsmeeting.modules.xesmall.http;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.xesmall.config.XesMallConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendDiscountManager extends BaseHttpBusiness {
    public RecommendDiscountManager(Context context) {
        super(context);
    }


    public void getRecommendDiscountInfo(String courseId, List<String> choosedCourseIds, String classId, int withCourseInfos, List<String> choosedClassIds, HttpCallBack httpCallBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("courseId", courseId);
        // The ticked course and class id lists are added only when XesEmptyUtils.size reports more
        // than zero, so an empty selection omits those keys; withCourseInfos is sent as text, so 1
        // becomes "1".
        if (XesEmptyUtils.size(choosedCourseIds) > 0) {
            params.put("choosedCourseIds", choosedCourseIds);
        }
        params.put("classId", classId);
        params.put("withCourseInfos", withCourseInfos + "");
        if (XesEmptyUtils.size(choosedClassIds) > 0) {
            params.put("choosedClassIds", choosedClassIds);
        }
        sendJsonPost(XesMallConfig.URL_RECOMMEND_DISCOUNT_INFO, params, httpCallBack);
    }

    /**
     * 勾选课程异步价格计算报名点击验证
     *
     *
     * @param courseId        当前课程课程id
     * @param choosedCourseId 当前课程的勾选课程id
     * @param classId         当前课程班级id
     * @param choosedClassIds 当前课程的勾选课程班级id
     */
    public void checkSelectedCourse(String courseId, List<String> choosedCourseId, String classId, List<String> choosedClassIds, HttpCallBack httpCallBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("courseId", courseId);
        // Builds the same body as getRecommendDiscountInfo, without withCourseInfos.
        if (XesEmptyUtils.size(choosedCourseId) > 0) {
            params.put("choosedCourseIds", choosedCourseId);
        }
        params.put("classId", classId);
        if (XesEmptyUtils.size(choosedClassIds) > 0) {
            params.put("choosedClassIds", choosedClassIds);
        }
        sendJsonPost(XesMallConfig.URL_RECOMMEND_DISCOUNT_SIGIN_UP_CHECK, params, httpCallBack);
    }
}
