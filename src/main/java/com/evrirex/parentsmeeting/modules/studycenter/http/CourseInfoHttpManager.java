/*
 * Builds study-center POST requests for live-course lookup, course and plan adjustment, schedule
 * listings, review chapters and English number lists. Each method fills a fresh HttpRequestParams
 * with string body fields and passes it, with an endpoint URL and the caller's HttpCallBack, to
 * the inherited sendPost. The class has no fields, so no state carries over between calls and they
 * may be made in any order. Several methods read the session id or student id from the UserBll
 * singleton at call time, so they rely on getMyUserInfoEntity() returning an entity.
 */
package com.evrirex.parentsmeeting.modules.studycenter.http;

import android.content.Context;
import android.util.Log;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.sharebusiness.config.ShareBusinessConfig;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.parentsmeeting.modules.studycenter.config.StudyCenterConfig;

/**
 * Adds no fields to BaseHttpBusiness; the Context goes to the base constructor, and the base
 * sendPost performs every request.
 */
public class CourseInfoHttpManager extends BaseHttpBusiness {

    public CourseInfoHttpManager(Context context) {
        super(context);
    }

    /**
     * 从学习中心视频课进入直播课查询
     *
     * @param enstuid
     * @param stuCourseId
     * @param callBack
     */
    public void getVideoCourseLiveInfo(String enstuid, String stuCourseId, HttpCallBack callBack) {

        // Sends enstuId, stuCourseId and the session id; getVideoEnglishCourseLiveInfo posts to
        // the same URL_STUDY_CENTER_LIVE_INFO and differs only by the extra date field.
        HttpRequestParams param = new HttpRequestParams();
        param.addBodyParam("enstuId", enstuid);
        param.addBodyParam("stuCourseId", stuCourseId);
        // The session id is read from the UserBll singleton on each call rather than cached, so
        // every request carries the login current at that moment.
        param.addBodyParam("sessid", UserBll.getInstance().getMyUserInfoEntity().getSessionId());
        sendPost(StudyCenterConfig.URL_STUDY_CENTER_LIVE_INFO, param, callBack);

    }

    /**
     * 从学习中心英语视频课进入直播
     */
    public void getVideoEnglishCourseLiveInfo(String enstuid, String stuCourseId, String date, HttpCallBack callBack) {

        HttpRequestParams param = new HttpRequestParams();
        param.addBodyParam("enstuId", enstuid);
        param.addBodyParam("stuCourseId", stuCourseId);
        // The date string is forwarded as given, without parsing or formatting.
        param.addBodyParam("date", date);
        param.addBodyParam("sessid", UserBll.getInstance().getMyUserInfoEntity().getSessionId());
        sendPost(StudyCenterConfig.URL_STUDY_CENTER_LIVE_INFO, param, callBack);

    }

    /**
     * 课后扣费
     *
     * @param enstuId
     * @param stuCouId 体验课字段
     * @param courseId
     * @param callback
     */
    public void deductStuGold(String enstuId, String stuCouId, String courseId, String liveId, int isGetPlanInfo, HttpCallBack callback) {
        // Posts to a ShareBusinessConfig endpoint rather than a StudyCenterConfig one, carrying
        // course, live, student and trial-course ids plus the session id.
        HttpRequestParams param = new HttpRequestParams();
        param.addBodyParam("courseId", courseId);
        param.addBodyParam("liveId", liveId);
        param.addBodyParam("enstuId", enstuId);
        param.addBodyParam("stuCouId", stuCouId);
        // Concatenating with an empty string turns the int into its decimal text, e.g. 1 becomes
        // "1".
        param.addBodyParam("isGetPlanInfo", isGetPlanInfo + "");
        param.addBodyParam("sessid", UserBll.getInstance().getMyUserInfoEntity().getSessionId());

        sendPost(ShareBusinessConfig.URL_STUDY_GET_LIVE_COURSE_TEST_INFO_FOR_PLAYBACK, param, callback);

    }

    public void artscoursewarenewpoint(String liveId, HttpCallBack callback) {
        HttpRequestParams param = new HttpRequestParams();
        param.addBodyParam("liveId", liveId);
        // The URL is assembled from AppConfig.HTTP_HOST_ARTS and the fixed path
        // /v2/playback/getEvent, so changing that host moves this request too; only liveId is
        // sent, with no session id.
        sendPost(AppConfig.HTTP_HOST_ARTS + "/v2/playback/getEvent", param, callback);


    }

    public void deductStuGolds(String liveId, String termId, HttpCallBack callback) {
        // Sends only liveId and termId to URL_EXPERIENCE_LIVE_INFO, with no session or student
        // fields.
        HttpRequestParams param = new HttpRequestParams();
        param.addBodyParam("liveId", liveId);
        param.addBodyParam("termId", termId);
        sendPost(ShareBusinessConfig.URL_EXPERIENCE_LIVE_INFO, param, callback);

    }

    public void getAdjustCourseInfo(String enstuId, String stuCourseId, String stuCouId, HttpCallBack back) {

        // The request body carries stuCouId alone.
        HttpRequestParams param = new HttpRequestParams();
        param.addBodyParam("stuCouId", stuCouId);

        sendPost(StudyCenterConfig.URL_STUDY_CENTER_ADJUST_COURSE_INFO, param, back);
    }

    public void requestAdjustCourse(String enstuId, String stuCouId, String stuCourseId, String courseId, String classId, HttpCallBack callBack) {
        // Posts stuCouId with the target courseId and classId to URL_STUDY_CENTER_ADJUST_COURSE;
        // the four-argument overload further down posts to a different endpoint and puts newPlanId
        // under the classId key.
        HttpRequestParams param = new HttpRequestParams();
        param.addBodyParam("stuCouId", stuCouId);
        param.addBodyParam("courseId", courseId);
        param.addBodyParam("classId", classId);

        sendPost(StudyCenterConfig.URL_STUDY_CENTER_ADJUST_COURSE, param, callBack);
    }

    public void requestDelayCourse(String enstuId, String stuCourseId, String courseId, String currentLastendTime, HttpCallBack callBack) {
        // currentLastendTime is forwarded as given, and unlike the live-info queries this request
        // has no session id.
        HttpRequestParams param = new HttpRequestParams();
        param.addBodyParam("enstuId", enstuId);
        param.addBodyParam("stuCourseId", stuCourseId);
        param.addBodyParam("courseId", courseId);
        param.addBodyParam("currentLastendTime", currentLastendTime);

        sendPost(StudyCenterConfig.URL_STUDY_CENTER_DELAY_COURSE, param, callBack);
    }

    public void getCourseEnglishLivePlanDate(String enstuId, String stuCourseId, HttpCallBack callBack) {
        // Same fields as getVideoCourseLiveInfo (enstuId, stuCourseId, session id), posted to the
        // live plan date endpoint instead.
        HttpRequestParams param = new HttpRequestParams();
        param.addBodyParam("enstuId", enstuId);
        param.addBodyParam("stuCourseId", stuCourseId);
        param.addBodyParam("sessid", UserBll.getInstance().getMyUserInfoEntity().getSessionId());
        sendPost(StudyCenterConfig.URL_STUDY_CENTER_LIVE_PLAN_DATE, param, callBack);
    }


    public void changePlanList(String enstuId, String stuCouId, HttpCallBack back) {
        // Body holds stuCouId only; getCourseChangePlanList sends the same single field to a
        // different constant.
        HttpRequestParams param = new HttpRequestParams();
        param.addBodyParam("stuCouId", stuCouId);

        sendPost(StudyCenterConfig.URL_STUDY_CENTER_CHANGE_PLAN_LIST, param, back);

    }

    public void alternativePlanList(String enstuId, String stuCouId, String planId, HttpCallBack back) {
        // Sends stuCouId and planId to URL_STUDY_CENTER_ALTER_PLAN_LIST; getAlternativePlanList
        // sends the same two fields to the separate URL_STUDY_CENTER_ALTERNATIVE_PLAN_LIST.
        HttpRequestParams param = new HttpRequestParams();
        param.addBodyParam("stuCouId", stuCouId);
        param.addBodyParam("planId", planId);

        sendPost(StudyCenterConfig.URL_STUDY_CENTER_ALTER_PLAN_LIST, param, back);
    }

    public void changePlan(String enstuId, String stuCouId, String planId, String newPlanId, HttpCallBack back) {
        // Sends the same three fields as isSelectedPlanCouldChange and requestChangPlan; the three
        // differ only in the endpoint constant.
        HttpRequestParams param = new HttpRequestParams();
        param.addBodyParam("stuCouId", stuCouId);
        param.addBodyParam("planId", planId);
        param.addBodyParam("newPlanId", newPlanId);

        sendPost(StudyCenterConfig.URL_STUDY_CENTER_CHANGE_PLAN, param, back);
    }


    public void getLibartsLiveList(String enstuId, String stuCourseId, String courseId, HttpCallBack callback) {
        // The student id comes from the current user entity and is sent with stuCourseId.
        String stuId = UserBll.getInstance().getMyUserInfoEntity().getStuId();
        // 课表列表(文综)
        HttpRequestParams param = new HttpRequestParams();
        param.addBodyParam("stuId", stuId);
        param.addBodyParam("stuCourseId", stuCourseId);

        sendPost(StudyCenterConfig.URL_SC_GET_LIBARTS_PLANS_LIST, param, callback);
    }

    //获取理科计划课表列表
    public void getScienceLiveList(String enstuId, String stuCouId, String currentCourseId, HttpCallBack callback) {
        HttpRequestParams param = new HttpRequestParams();
        // Science plans are keyed by stuCouId and currentCourseId, while the liberal-arts list
        // above is keyed by stuId and stuCourseId.
        param.addBodyParam("stuCouId", stuCouId);
        param.addBodyParam("currentCourseId", currentCourseId);

        sendPost(StudyCenterConfig.URL_SC_GET_SCIENCE_PLANS_LIST, param, callback);
    }

    public void getRecordChapterList(String enstuId, String stuCourseId, String courseId, int type, HttpCallBack callback) {
        UserBll.getInstance().getMyUserInfoEntity().getStuId();
        // 课表列表(复习子目录列表)
        HttpRequestParams param = new HttpRequestParams();
        // type 3 is sent to the server as 0 and every other value unchanged, e.g. 1 gives "1" and
        // 3 gives "0".
        if (type == 3) {
            param.addBodyParam("type", String.valueOf(0));
        } else {
            param.addBodyParam("type", String.valueOf(type));
        }
        // Only type 2 sends courseId as userCourseId; every other type, including 3, sends
        // stuCourseId under that key.
        if (2 == type) {
            param.addBodyParam("userCourseId", courseId);
        } else {
            param.addBodyParam("userCourseId", stuCourseId);
        }
        sendPost(StudyCenterConfig.URL_SC_GET_RECORD_CHAPTER_LIST, param, callback);
    }


    public void requestLiveSchedule(String enstuId, String startDate, String endDate, HttpCallBack callBack) {
        // 直播日历表格
        HttpRequestParams param = new HttpRequestParams();
        // userId is filled from the current user's student id; startDate and endDate bound the
        // calendar range.
        param.addBodyParam("userId", UserBll.getInstance().getMyUserInfoEntity().getStuId());
        param.addBodyParam("startDate", startDate);
        param.addBodyParam("endDate", endDate);

        sendPost(StudyCenterConfig.URL_SC_GET_LIVE_SCHEDULE, param, callBack);
    }


    public void requestLiveSchedulePlanData(String enstuId, String date, HttpCallBack callBack) {
        // 直播日历表格
        HttpRequestParams param = new HttpRequestParams();
        UserBll.getInstance().getMyUserInfoEntity().getStuId();
        // The body carries only the date field.
        param.addBodyParam("date", date);

        sendPost(StudyCenterConfig.URL_SC_GET_LIVE_PLAN_BY_DATE, param, callBack);
    }


    public void getUndoneCourseList(int type, HttpCallBack httpCallBack) {

        String url = StudyCenterConfig.URL_SC_GET_MY_UNDONE_LIST;
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // type is sent as its decimal text, e.g. 2 becomes "2".
        httpRequestParams.addBodyParam("type", Integer.toString(type));
        sendPost(url, httpRequestParams, httpCallBack);

    }


    /**
     * 获取英语学习领取数字列表
     */
    public void getNumberList(int stuCourseId, HttpCallBack httpCallBack) {
        // The numeric stuCourseId is turned into text with Integer.toString, e.g. 42 becomes "42",
        // and sent beside the current student id.
        String stuId = UserBll.getInstance().getMyUserInfoEntity().getStuId();
        String url = StudyCenterConfig.URL_SC_GET_NICEENGLISH_LIST;
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("stuId", stuId);
        httpRequestParams.addBodyParam("stuCourseId", Integer.toString(stuCourseId));

        sendPost(url, httpRequestParams, httpCallBack);
        Log.e("NBA", "paramls:" + httpRequestParams.getBodyParams().toString());
    }

    /**
     * 英语学习领取数字详情
     */
    public void getNumberDetailList(int stuCourseId, int unitId, int nonInx, HttpCallBack httpCallBack) {
        String stuId = UserBll.getInstance().getMyUserInfoEntity().getStuId();
        String url = StudyCenterConfig.URL_SC_GET_NICEENGLISH_DETAIL;
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("stuId", stuId);
        httpRequestParams.addBodyParam("stuCourseId", Integer.toString(stuCourseId));
        httpRequestParams.addBodyParam("unitId", Integer.toString(unitId));
        // nonInx is optional: 0 leaves the field out entirely, so 0 itself is never sent; e.g. 5
        // adds nonInx=5 while 0 adds nothing.
        if (nonInx != 0) {
            httpRequestParams.addBodyParam("nonInx", Integer.toString(nonInx));
        }

        sendPost(url, httpRequestParams, httpCallBack);
        Log.e("NBA", "params:" + httpRequestParams.toString());
    }

    /**
     * 从理科课表，调课，选择两节课之后，点击确定的时候检查又没有同道系统
     *
     * @param stuCouId
     * @param courseId
     * @param classId
     * @param back
     */
    public void checkSaveChangeStuCourse(String stuCouId, String courseId, String classId, HttpCallBack back) {
        // Same three fields as the six-argument requestAdjustCourse, posted to the check endpoint
        // instead of the adjust one.
        HttpRequestParams param = new HttpRequestParams();
        param.addBodyParam("stuCouId", stuCouId);
        param.addBodyParam("courseId", courseId);
        param.addBodyParam("classId", classId);

        sendPost(StudyCenterConfig.URL_SAME_OUTLINE_CHECK_SAVE_CHANGE_STU_COURSE, param, back);
    }

    /**
     * 获取推荐的理科的课程
     *
     * @param stuCouId
     * @param time
     * @param period
     * @param back
     */
    public void getAdjustCourseData(String stuCouId, String time, String period, HttpCallBack back) {
        // time and period are forwarded as given strings.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("stuCouId", stuCouId);
        requestParams.addBodyParam("time", time);
        requestParams.addBodyParam("period", period);

        sendPost(StudyCenterConfig.URL_SAME_OUTLINE_ADJUST_COURSE_DATA, requestParams, back);
    }

    /**
     * 判断是否可以选择了的计划，同样也可以判断可不可以切换
     *
     * @param stuCouId
     * @param planId
     * @param newPlanId
     * @param back
     */
    public void isSelectedPlanCouldChange(String stuCouId, String planId, String newPlanId, HttpCallBack back) {
        // Posts to URL_STUDY_CENTER_CHECK_SAVE_CHANGE_STU_PLAN.
        HttpRequestParams param = new HttpRequestParams();
        param.addBodyParam("stuCouId", stuCouId);
        param.addBodyParam("planId", planId);
        param.addBodyParam("newPlanId", newPlanId);

        sendPost(StudyCenterConfig.URL_STUDY_CENTER_CHECK_SAVE_CHANGE_STU_PLAN, param, back);
    }

    /**
     * 获取课表切换的列表
     *
     * @param stuCouId
     * @param back
     */
    public void getCourseChangePlanList(String stuCouId, HttpCallBack back) {
        // Sends stuCouId only, to URL_STUDY_CENTER_COURSE_CHANGE_PLAN_LIST.
        HttpRequestParams param = new HttpRequestParams();
        param.addBodyParam("stuCouId", stuCouId);

        sendPost(StudyCenterConfig.URL_STUDY_CENTER_COURSE_CHANGE_PLAN_LIST, param, back);
    }

    /**
     * 切换课表
     *
     * @param stuCouId
     * @param planId
     * @param back
     */
    public void isChangeStuPlan(String stuCouId, String planId, HttpCallBack back) {
        // Unlike requestChangPlan, no newPlanId is sent.
        HttpRequestParams param = new HttpRequestParams();
        param.addBodyParam("stuCouId", stuCouId);
        param.addBodyParam("planId", planId);

        sendPost(StudyCenterConfig.URL_STUDY_CENTER_IS_CHANGE_STU_PLAN, param, back);
    }

    /**
     * 切换课表
     *
     * @param stuCouId
     * @param planId
     * @param newPlanId
     * @param back
     */
    public void requestChangPlan(String stuCouId, String planId, String newPlanId, HttpCallBack back) {
        HttpRequestParams param = new HttpRequestParams();
        param.addBodyParam("stuCouId", stuCouId);
        param.addBodyParam("planId", planId);
        param.addBodyParam("newPlanId", newPlanId);
        // Posts to URL_STUDY_CENTER_REQUEST_CHANGE_PLAN, with the same fields changePlan uses.
        sendPost(StudyCenterConfig.URL_STUDY_CENTER_REQUEST_CHANGE_PLAN, param, back);
    }

    /**
     * 调课可替换课表列表
     *
     * @param stuCouId
     * @param planId
     * @param back
     */
    public void getAlternativePlanList(String stuCouId, String planId, HttpCallBack back) {
        HttpRequestParams param = new HttpRequestParams();
        param.addBodyParam("stuCouId", stuCouId);
        param.addBodyParam("planId", planId);
        // Posts to URL_STUDY_CENTER_ALTERNATIVE_PLAN_LIST.
        sendPost(StudyCenterConfig.URL_STUDY_CENTER_ALTERNATIVE_PLAN_LIST, param, back);
    }

    /**
     * 调课
     *
     * @param stuCouId
     * @param courseId
     * @param newPlanId
     * @param back
     */
    public void requestAdjustCourse(String stuCouId, String courseId, String newPlanId, HttpCallBack back) {
        HttpRequestParams param = new HttpRequestParams();
        param.addBodyParam("stuCouId", stuCouId);
        param.addBodyParam("courseId", courseId);
        // newPlanId is placed under the classId key, so the server receives it as a class id; the
        // endpoint is URL_SAME_OUTLINE_REQUEST_CHANGE_COURSE.
        param.addBodyParam("classId", newPlanId);

        sendPost(StudyCenterConfig.URL_SAME_OUTLINE_REQUEST_CHANGE_COURSE, param, back);
    }
}
