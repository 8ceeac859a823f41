/*
 * Builds POST requests for adjustment status, same-outline class changes, delays and live-plan
 * changes. Each method fills a fresh HttpRequestParams body with a few fixed field names, then
 * passes it, an AdjustConfig URL and the caller's HttpCallBack to the inherited sendPost. Several
 * methods receive more arguments than they send, so the fields added to each body, not the
 * signature, show what the server gets. Besides the Context given to BaseHttpBusiness, only
 * getCourseEnglishLivePlanDate reads outside state: the current user's session id.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.http;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.AdjustConfig;

public class CourseInfoHttpManager extends BaseHttpBusiness {
    public CourseInfoHttpManager(Context context) {
        super(context);
    }



    /**
     * 获取当前课程的调课状态
     * @param enstuId
     * @param stuCourseId
     * @param stuCouId
     * @param httpCallBack
     */
    public void getAdjustCourseInfo(String enstuId, String stuCourseId, String stuCouId, HttpCallBack httpCallBack) {
        // Only stuCouId goes into the body; enstuId and stuCourseId are not sent.
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("stuCouId", stuCouId);
        sendPost(AdjustConfig.URL_STUDY_CENTER_ADJUST_COURSE_INFO, httpRequestParams,httpCallBack);
    }

    /**
     * 申请调课（非跨难度调课）
     * @param enstuId
     * @param stuCouId
     * @param stuCourseId
     * @param courseId
     * @param classId
     * @param httpCallBack
     */
    public void requestAdjustCourse(String enstuId,String stuCouId, String stuCourseId, String courseId,String classId,HttpCallBack httpCallBack) {
        // The body carries stuCouId, courseId and classId; enstuId and stuCourseId are not sent.
        // Five strings and a callback select this overload, while three strings and a callback
        // select the other requestAdjustCourse.
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("stuCouId", stuCouId);
        httpRequestParams.addBodyParam("courseId", courseId);
        httpRequestParams.addBodyParam("classId",classId);
        sendPost(AdjustConfig.URL_STUDY_CENTER_ADJUST_COURSE, httpRequestParams,httpCallBack);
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
        // Same four fields and URL as requestDelayCourse in CourseHttpManager, with
        // currentLastendTime passed through as text.
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("enstuId", enstuId);
        httpRequestParams.addBodyParam("stuCourseId", stuCourseId);
        httpRequestParams.addBodyParam("courseId", courseId);
        httpRequestParams.addBodyParam("currentLastendTime", currentLastendTime);
        sendPost(AdjustConfig.URL_STUDY_CENTER_DELAY_COURSE, httpRequestParams,httpCallBack);
    }

    /**
     * 英语--获取直播计划时间列表
     * @param enstuId
     * @param stuCourseId 学生课程id
     * @param httpCallBack
     */
    public void getCourseEnglishLivePlanDate(String enstuId,String stuCourseId,HttpCallBack httpCallBack){
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("enstuId", enstuId);
        httpRequestParams.addBodyParam("stuCourseId", stuCourseId);
        // Reads the session id when the request is built, so the user info must already be loaded.
        // No other method here adds a session field itself.
        httpRequestParams.addBodyParam("sessid",UserBll.getInstance().getMyUserInfoEntity().getSessionId());
        sendPost(AdjustConfig.URL_STUDY_CENTER_LIVE_PLAN_DATE, httpRequestParams,httpCallBack);
    }

    /**
     * 学生是否可以调整当前直播计划列表
     * @param enstuId
     * @param stuCourseId
     * @param httpCallBack
     */
    public void changePlanList(String enstuId,String stuCourseId,HttpCallBack httpCallBack){
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // The stuCourseId argument is sent under the key "stuCouId"; enstuId is not sent.
        httpRequestParams.addBodyParam("stuCouId", stuCourseId);
        sendPost(AdjustConfig.URL_STUDY_CENTER_CHANGE_PLAN_LIST, httpRequestParams,httpCallBack);
    }

    /**
     * 当前学生课程可以调整的计划列表
     * @param enstuId     学生id
     * @param stuCouId    当前学生课程id
     * @param planId      当前学生所选计划
     * @param httpCallBack
     */

    public void alternativePlanList(String enstuId,String stuCouId, String planId,HttpCallBack httpCallBack){
        // Same stuCouId and planId fields as getAlternativePlanList, sent to a different URL;
        // enstuId is not sent.
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("stuCouId", stuCouId);
        httpRequestParams.addBodyParam("planId",planId);
        sendPost(AdjustConfig.URL_STUDY_CENTER_ALTER_PLAN_LIST, httpRequestParams,httpCallBack);
    }

    /**
     * 学生调课计划
     * @param enstuId          学生id
     * @param stuCouId         当前学生课程id
     * @param planId           当前学生所选计划
     * @param newPlanId        改后计划id
     * @param httpCallBack
     */
    public void changePlan(String enstuId,String stuCouId,String planId,String newPlanId, HttpCallBack httpCallBack){
        // Same three fields as requestChangPlan and isSelectedPlanCouldChange, each sent to its
        // own URL.
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("stuCouId", stuCouId);
        httpRequestParams.addBodyParam("planId",planId);
        httpRequestParams.addBodyParam("newPlanId",newPlanId);
        sendPost(AdjustConfig.URL_STUDY_CENTER_CHANGE_PLAN,httpRequestParams,httpCallBack);
    }

    /**
     * 获取直播研究版调课 -- 检查是否可调课 接口
     */
    public void checkSaveChangeStuCourse(String stuCouId,String newSchoolClassId,String changeCodeId,HttpCallBack httpCallBack){
        // newSchoolClassId is sent as courseId and changeCodeId as classId. This is the same
        // mapping as the three-string requestAdjustCourse, so a check and a request for one target
        // carry identical fields.
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("stuCouId", stuCouId);
        httpRequestParams.addBodyParam("courseId",newSchoolClassId);
        httpRequestParams.addBodyParam("classId", changeCodeId);
        sendPost(AdjustConfig.URL_SAME_OUTLINE_CHECK_SAVE_CHANGE_STU_COURSE,httpRequestParams,httpCallBack);
    }

    /**
     * 获取调课日期
     * @param stuCouId
     * @param time
     * @param period
     * @param httpCallBack
     */
    public void getAdjustCourseData(String stuCouId,String time,String period,HttpCallBack httpCallBack){
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // stuCouId, time and period are sent exactly as the caller formats them.
        httpRequestParams.addBodyParam("stuCouId",stuCouId);
        httpRequestParams.addBodyParam("time",time);
        httpRequestParams.addBodyParam("period",period);
        sendPost(AdjustConfig.URL_SAME_OUTLINE_ADJUST_COURSE_DATA,httpRequestParams,httpCallBack);
    }


    /**
     * 是否可调计划
     * @param stuCouId       课程id
     * @param planId         选中课程id
     * @param newPlanId      选中计划id
     * @param httpCallBack
     */
    public void isSelectedPlanCouldChange(String stuCouId, String planId,String newPlanId, HttpCallBack httpCallBack){
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // Checks a plan change using the same three fields that requestChangPlan submits.
        httpRequestParams.addBodyParam("stuCouId", stuCouId);
        httpRequestParams.addBodyParam("planId",planId);
        httpRequestParams.addBodyParam("newPlanId",newPlanId);
        sendPost(AdjustConfig.URL_STUDY_CENTER_CHECK_SAVE_CHANGE_STU_PLAN,httpRequestParams,httpCallBack);
    }

    /**
     * 直播计划List
     * @param stuCouId       课程id
     * @param httpCallBack
     */
    public void getCourseChangePlanList(String stuCouId, HttpCallBack httpCallBack){
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // Only stuCouId is needed to list the live plans.
        httpRequestParams.addBodyParam("stuCouId", stuCouId);
        sendPost(AdjustConfig.URL_STUDY_CENTER_COURSE_CHANGE_PLAN_LIST,httpRequestParams,httpCallBack);
    }

    /**
     * 学生能否调整计划
     * @param stuCouId
     * @param planId
     * @param httpCallBack
     */
    public void isChangeStuPlan(String stuCouId, String planId, HttpCallBack httpCallBack){
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // Asks about the current plan only, so no newPlanId is sent.
        httpRequestParams.addBodyParam("stuCouId", stuCouId);
        httpRequestParams.addBodyParam("planId",planId);
        sendPost(AdjustConfig.URL_STUDY_CENTER_IS_CHANGE_STU_PLAN,httpRequestParams,httpCallBack);
    }

    /**
     * 学生调课计划
     * @param stuCouId  当前学生课程id
     * @param planId    当前学生所选计划id
     * @param newPlanId 改后计划id
     * @param httpCallBack
     */
    public void requestChangPlan(String stuCouId,String planId, String newPlanId, HttpCallBack httpCallBack){
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // Submits the plan change with the fields that isSelectedPlanCouldChange checked.
        httpRequestParams.addBodyParam("stuCouId",stuCouId);
        httpRequestParams.addBodyParam("planId",planId);
        httpRequestParams.addBodyParam("newPlanId",newPlanId);
        sendPost(AdjustConfig.URL_STUDY_CENTER_REQUEST_CHANGE_PLAN,httpRequestParams,httpCallBack);
    }

    /**
     * 当前学生课程可以调整的计划列表
     * @param stuCouId    当前学生课程id
     * @param planId      当前学生所选计划
     * @param httpCallBack
     */
    public void getAlternativePlanList(String stuCouId, String planId,HttpCallBack httpCallBack){
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // Sends the current course and plan so the server can list alternatives to that plan.
        httpRequestParams.addBodyParam("stuCouId", stuCouId);
        httpRequestParams.addBodyParam("planId",planId);
        sendPost(AdjustConfig.URL_STUDY_CENTER_ALTERNATIVE_PLAN_LIST, httpRequestParams,httpCallBack);
    }

    /**直播研究版调课
     * @param newSchoolClassId 按钮绑定课程id
     * @param changeCodeId 更换接口课程id
     * @param stuCouId
     * @param httpCallBack
     */
    public void requestAdjustCourse(String stuCouId,String newSchoolClassId,String changeCodeId, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // Uses the same courseId and classId mapping as checkSaveChangeStuCourse, but posts to the
        // request URL instead of the check URL.
        httpRequestParams.addBodyParam("stuCouId", stuCouId);
        httpRequestParams.addBodyParam("courseId",newSchoolClassId);
        httpRequestParams.addBodyParam("classId", changeCodeId);
        sendPost(AdjustConfig.URL_SAME_OUTLINE_REQUEST_CHANGE_COURSE, httpRequestParams,httpCallBack);
    }
}
