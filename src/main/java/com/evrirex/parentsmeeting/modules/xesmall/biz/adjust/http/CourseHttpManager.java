/*
 * Turns each course-adjustment request into a POST. A method copies its arguments into a fresh
 * HttpRequestParams body and passes that body, a URL constant from AdjustConfig and the caller's
 * HttpCallBack to the inherited sendPost. Methods that take a Map copy every entry under its own
 * key, so the caller chooses the field names, while the others use fixed names. Apart from the
 * Context given to BaseHttpBusiness, the class keeps no state, so an instance can be made per
 * request, as CrossDifficultyRuleFragment does.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.http;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.AdjustConfig;

import java.util.Map;

public class CourseHttpManager extends BaseHttpBusiness {
    public CourseHttpManager(Context context) {
        super(context);
    }


    /**
     * 延时
     * @param enstuId
     * @param stuCourseId
     * @param courseId
     * @param currentLastendTime long类型的时间戳
     * @param httpCallBack
     */
    public void requestDelayCourse(String enstuId, String stuCourseId, String courseId, String currentLastendTime, HttpCallBack httpCallBack) {
        // Sends all four arguments under their own names, with currentLastendTime passed through
        // as the caller's string. CourseInfoHttpManager has a method with the same fields and URL.
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("enstuId", enstuId);
        httpRequestParams.addBodyParam("stuCourseId", stuCourseId);
        httpRequestParams.addBodyParam("courseId", courseId);
        httpRequestParams.addBodyParam("currentLastendTime", currentLastendTime);
        sendPost(AdjustConfig.URL_STUDY_CENTER_DELAY_COURSE, httpRequestParams,httpCallBack);
    }

    /**
     * 获取我的课程列表
     * @param enstuId
     * @param grade
     * @param subject
     * @param curPage
     * @param httpCallBack
     */
    public void requestCourseList(String enstuId, String grade,String subject,
                                  long curPage,String couStatus, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("enstuId", enstuId);
        httpRequestParams.addBodyParam("grade", grade);
        // The page number is sent as text; for example, 3 becomes "3".
        httpRequestParams.addBodyParam("curPage", Long.toString(curPage));
        httpRequestParams.addBodyParam("subject", subject);
        // couStatus is sent as given, alongside the grade and subject filters.
        httpRequestParams.addBodyParam("couStatus", couStatus);
        sendPost(AdjustConfig.URL_SC_GET_MY_COURSE_LIST, httpRequestParams,httpCallBack);
    }

    /**
     * 获取课程年级科目筛选
     * @param enstuId
     * @param httpCallBack
     */
    public void getCourseSelectSubjectGradeFilter(String enstuId, HttpCallBack httpCallBack) {
        // The body stays empty; enstuId is not added to it.
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        sendPost(AdjustConfig.URL_SC_GET_GRADE_SUBJECT_DATA, httpRequestParams, httpCallBack);
    }



    /**
     *  获取拥有跨难度调课记录的学生课程列表
     * @param curPage
     */
    public void getStuChangeCourseList(int curPage,HttpCallBack httpCallBack){
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // The key is the lower-case "curpage", unlike the "curPage" that requestCourseList sends,
        // and this spelling must be kept.
        httpRequestParams.addBodyParam("curpage",String.valueOf(curPage));
        sendPost(AdjustConfig.URL_DIFF_OUTLINE_GET_CHANGE_COURSE_LIST,httpRequestParams,httpCallBack);
    }

    /**
     * 获取当前课程，学生目标课程 列表
     * @param param
     */
    public void getChangeCourseList(Map<String,String> param,HttpCallBack httpCallBack){
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // Copies every entry under its own key. param must not be null, and an empty map sends an
        // empty body. Field order follows the map's iteration order, which a HashMap does not fix.
        for (String key : param.keySet()) {
            httpRequestParams.addBodyParam(key, param.get(key));
        }
        sendPost(AdjustConfig.URL_DIFF_OUTLINE_GET_CURRENT_AND_TARGET_COURSE_LIST,httpRequestParams,httpCallBack);
    }

    /**
     * 获取储存过的 学生现住址 信息
     * @param param
     * @param httpCallBack
     */
    public void getStuAddress(Map<String,String> param,HttpCallBack httpCallBack){
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // Same copy loop as getChangeCourseList; only the URL differs.
        for (String key : param.keySet()) {
            httpRequestParams.addBodyParam(key, param.get(key));
        }
        sendPost(AdjustConfig.URL_GET_STUADDRESS,httpRequestParams,httpCallBack);
    }

    /**
     * 调课
     * @param param
     * @param httpCallBack
     */
    public void getChangeStuCourseInfo(Map<String,String> param,HttpCallBack httpCallBack){
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // Copies the caller's fields for the rule-based course change unchanged.
        for (String key : param.keySet()) {
            httpRequestParams.addBodyParam(key, param.get(key));
        }
        sendPost(AdjustConfig.URL_CHANGESTUCOURSE_BYRULE,httpRequestParams,httpCallBack);
    }

    /**
     * 跨难度 协议接口。
     * @param param
     * @param httpCallBack
     */
    public void getChangeCouAgreement(Map<String,String> param,HttpCallBack httpCallBack){
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // CrossDifficultyRuleFragment passes an empty map here, so for the agreement request this
        // loop adds nothing.
        for (String key : param.keySet()) {
            httpRequestParams.addBodyParam(key, param.get(key));
        }
        sendPost(AdjustConfig.URL_GET_ChangeCouAgreement,httpRequestParams,httpCallBack);
    }

    /**
     * 是否需要填写跨班填写学生现住址
     * @param param
     * @param httpCallBack
     */
    public void checkAcrossStuCourse(Map<String,String> param,HttpCallBack httpCallBack){
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // Map-based like the methods above; only the endpoint sets this check apart from
        // checkChangeCourse and checkAjustCourseStatus.
        for (String key : param.keySet()) {
            httpRequestParams.addBodyParam(key, param.get(key));
        }
        sendPost(AdjustConfig.URL_CHECK_ACROSSSTU_COURSE,httpRequestParams,httpCallBack);
    }

    /**
     * 课程是否可调
     * @param param
     * @param httpCallBack
     */
    public void checkChangeCourse(Map<String,String> param, HttpCallBack httpCallBack){
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        for (String key : param.keySet()) {
            httpRequestParams.addBodyParam(key, param.get(key));
        }
        sendPost(AdjustConfig.URL_CHECK_CHANGE_COURSE,httpRequestParams,httpCallBack);
    }

    /**
     * 检测是否是缓存状态
     * @param param
     * @param httpCallBack
     */
    public void checkAjustCourseStatus(Map<String,String> param,HttpCallBack httpCallBack){
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        for (String key : param.keySet()) {
            httpRequestParams.addBodyParam(key, param.get(key));
        }
        sendPost(AdjustConfig.URL_CHECK_COURSE_ADJUST_STATUS,httpRequestParams,httpCallBack);
    }

    /**
     * 查询课程的主副课类型
     * @param stuCouId
     * @param httpCallBack
     */
    public void getChangeCourseType(String stuCouId,HttpCallBack httpCallBack){
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // String.valueOf on a String returns it unchanged, while a null stuCouId becomes the text
        // "null".
        httpRequestParams.addBodyParam("stuCouId",String.valueOf(stuCouId));
        sendPost(AdjustConfig.URL_GET_CHANGE_COURSE_TYPE,httpRequestParams,httpCallBack);
    }

    /**
     * 调课 获取储存过的 学生现住址 信息
     * @param param
     * @param httpCallBack
     */
    public void getStuAddressAndCourseInfo(Map<String,String> param,HttpCallBack httpCallBack){
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        for (String key : param.keySet()) {
            httpRequestParams.addBodyParam(key, param.get(key));
        }
        sendPost(AdjustConfig.URL_DIFF_OUTLINE_CHECK_TARGET_COURSE,httpRequestParams,httpCallBack);
    }

    /**
     * 跨难度提交调课
     * @param param
     * @param httpCallBack
     */
    public void requestAdjustCourseCrossDifficulty(Map<String,String> param,HttpCallBack httpCallBack){
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // Submits the cross-difficulty adjustment with whatever fields the caller put in the map.
        for (String key : param.keySet()) {
            httpRequestParams.addBodyParam(key, param.get(key));
        }
        sendPost(AdjustConfig.URL_DIFF_OUTLINE_REQUEST_ADJUST_COURSE,httpRequestParams,httpCallBack);
    }
}
