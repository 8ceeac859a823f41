/*
 * Builds and posts the study-center requests: recorded and playback video lists, video questions
 * and answers, play progress and finish reports, service and course listings, course delay, and
 * the course-adjustment checks. Each method creates a fresh HttpRequestParams, fills it and calls
 * the inherited sendPost, or sendJsonPost for the JSON progress upload, so responses reach the
 * caller only through its HttpCallBack. Many calls add the session id read from the UserBll
 * singleton at call time, so its user info must be non-null then. The map-based methods copy every
 * entry of the caller's map into the body unchanged, leaving the field names to the caller.
 */
package com.evrirex.parentsmeeting.modules.studycenter.http;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.sharebusiness.config.ShareBusinessConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoCourseEntity;
import com.evrirex.parentsmeeting.modules.studycenter.config.StudyCenterConfig;

import java.util.Map;

public class CourseHttpManager extends BaseHttpBusiness {
    public CourseHttpManager(Context context) {
        super(context);
    }

    /**
     * Queries the questions for one chapter and section. isGiveChapter is encoded as "1" or "0",
     * the same encoding finishCourseVide uses.
     */
    public void getVideoQuestionList(String enstuId, String stuCouId, String chapterId, String sectionId, String keyStr, boolean isGiveChapter, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("enstuId", enstuId);
        requestParams.addBodyParam("stuCouId", stuCouId);
        requestParams.addBodyParam("chapterId", chapterId);
        requestParams.addBodyParam("sectionId", sectionId);
        requestParams.addBodyParam("keyStr", keyStr);
        requestParams.addBodyParam("isGiveChapter", isGiveChapter ? "1" : "0");
        requestParams.addBodyParam("sessid", UserBll.getInstance().getMyUserInfoEntity().getSessionId());
        sendPost(ShareBusinessConfig.URL_STUDY_COURSE_QUESTION_LIST, requestParams, callBack);
    }

    /**
     * The argument is used as the complete request URL, not as an id, and the request carries no
     * body fields.
     */
    public void getM3u8Url(String mediaId, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        sendPost(mediaId, requestParams, callBack);
    }

    /**
     * Posts the playback position to the caller-supplied location URL. currentPosition goes out as
     * decimal text, so 125000 is sent as "125000", in whatever unit the caller measures.
     */
    public void updatePlayProgress(String lctnUrl, long currentPosition, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("time_point", currentPosition + "");
        sendPost(lctnUrl, requestParams, callBack);
    }

    /**
     * Sends the answer text for one test together with appStudyKey and the current session id.
     */
    public void submitQuestion(String enstuId, String testId, String testResult, String appStudyKey, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("enstuId", enstuId);
        requestParams.addBodyParam("testId", testId);
        requestParams.addBodyParam("testResult", testResult);
        requestParams.addBodyParam("appStudyKey", appStudyKey);
        requestParams.addBodyParam("sessid", UserBll.getInstance().getMyUserInfoEntity().getSessionId());
        sendPost(StudyCenterConfig.URL_STUDY_COURSE_QUESTION, requestParams, callBack);
    }

    /**
     * Like getM3u8Url, this posts an empty body to whatever URL the caller passes.
     */
    public void studyFinishLog(String mediaId, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        sendPost(mediaId, requestParams, callBack);
    }

    /**
     * The boolean b is posted as isGiveChapter, "1" for true and "0" for false.
     */
    public void finishCourseVide(String enstuId, String appStudyKey, boolean b, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("enstuId", enstuId);
        requestParams.addBodyParam("isGiveChapter", b ? "1" : "0");
        requestParams.addBodyParam("appStudyKey", appStudyKey);
        requestParams.addBodyParam("sessid", UserBll.getInstance().getMyUserInfoEntity().getSessionId());
        sendPost(ShareBusinessConfig.URL_STUDY_COURSE_FINISH, requestParams, callBack);
    }

    /**
     * The student course id is posted under the key stuCourseId, not the stuCouId key that calls
     * such as getVideoQuestionList use.
     */
    public void getRecordVideoCourseList(String enstuId, String stuCouId, boolean isRegistHasReceiveVideo, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("enstuId", enstuId);
        requestParams.addBodyParam("stuCourseId", stuCouId);
        requestParams.addBodyParam("sessid", UserBll.getInstance().getMyUserInfoEntity().getSessionId());
        sendPost(ShareBusinessConfig.URL_STUDY_CENTER_RECORD_INFO, requestParams, callBack);
    }

    /**
     * Sends neither a student id nor a session id; the section list is selected by chapter, course
     * and source fields only.
     */
    public void getRecordCourseSectionList(String chapterId, String courseId, String sourceType, String sourceCode, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("chapterId", chapterId);
        requestParams.addBodyParam("sourceType", sourceType);
        requestParams.addBodyParam("sourceCode", sourceCode);
        requestParams.addBodyParam("courseId", courseId);
        sendPost(StudyCenterConfig.URL_SC_GET_RECORD_CHAPTER_SECTION_LIST, requestParams, callBack);
    }

    /**
     * isSerial equal to 1 switches to the course-list endpoint. Every other value, including 0,
     * keeps the video-list endpoint, and the body fields are the same either way.
     */
    public void getLivePlayBackVideoList(String enstuId, String stuCouId, String chapterId, int isSerial, HttpCallBack callBack) {
        String mediaId = ShareBusinessConfig.URL_STUDY_LIVE_PLAYBACK_VIDEL_LIST;
        if (1 == isSerial) {
            mediaId = ShareBusinessConfig.URL_STUDY_LIVE_PLAYBACK_COURSE_LIST;
        }
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("enstuId", enstuId);
        requestParams.addBodyParam("stuCouId", stuCouId);
        // The chapter id is posted under the key courseId.
        requestParams.addBodyParam("courseId", chapterId);
        requestParams.addBodyParam("sessid", UserBll.getInstance().getMyUserInfoEntity().getSessionId());
        sendPost(mediaId, requestParams, callBack);

    }

    /**
     * Picks one of two endpoints by isSerial. With 0, the chapter id is posted as tradeIds to the
     * gold-deduction endpoint. With any other value, liveId is posted to the playback test-info
     * endpoint. The student, course and session fields are added after the branch so that both
     * requests carry them.
     */
    public void deductStuGold(String enstuId, String stuCouId, String chapterId, int isSerial, String liveId, HttpCallBack callBack) {
        String mediaId = null;
        HttpRequestParams httpRequestParams;
        if (isSerial == 0) {
            httpRequestParams = new HttpRequestParams();
            httpRequestParams.addBodyParam("tradeIds", chapterId);
            mediaId = ShareBusinessConfig.URL_STUDY_DEDUCT_STU_GOLD;
        } else {
            httpRequestParams = new HttpRequestParams();
            httpRequestParams.addBodyParam("liveId", liveId);
            mediaId=ShareBusinessConfig.URL_STUDY_GET_LIVE_COURSE_TEST_INFO_FOR_PLAYBACK;
        }
        httpRequestParams.addBodyParam("enstuId", enstuId);
        httpRequestParams.addBodyParam("stuCouId", stuCouId);
        httpRequestParams.addBodyParam("sessid", UserBll.getInstance().getMyUserInfoEntity().getSessionId());
        sendPost(mediaId, httpRequestParams, callBack);
    }


    /**
     * 赠送列表或者录播课列表
     *
     * @param stuId
     * @param stuCouId
     * @param bGive
     * @param callBack
     */
    public void getVideoCourseList(String stuId, String stuCouId, boolean bGive, HttpCallBack callBack) {
        // bGive selects both the endpoint and the key for the student course id: the give-video
        // list expects stuCourseId, and the recorded-course list expects stuCouId.
        String url = ShareBusinessConfig.URL_STUDY_RECOD_COURSE_STUDY;
        if (bGive) {
            url = ShareBusinessConfig.URL_STUDY_CENTER_COURSE_GIVEVIDEO_LIST;
        }
        HttpRequestParams requestParams = new HttpRequestParams();
        if (bGive) {
            requestParams.addBodyParam("stuCourseId", stuCouId);
        } else {
            requestParams.addBodyParam("stuCouId", stuCouId);
        }
        requestParams.addBodyParam("enstuId", stuId);
        requestParams.addBodyParam("sessid", UserBll.getInstance().getMyUserInfoEntity().getSessionId());
        sendPost(url, requestParams, callBack);
    }

    /**
     * [服务接口]获取服务列表
     *
     * @param callBack
     */
    public void requestStudyServiceList(String stuId, int couStatus, int curpage, int perpage, int subjectId, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("enstuId", stuId);
        // -1 means no status filter, so couStatus is left out of the body entirely. Every other
        // value, including 0, is sent.
        if (couStatus != -1) {
            requestParams.addBodyParam("couStatus", Integer.toString(couStatus));
        }
        requestParams.addBodyParam("curpage", Integer.toString(curpage));
        requestParams.addBodyParam("perpage", Integer.toString(perpage));
        // subjectId is posted under the key subject as decimal text.
        requestParams.addBodyParam("subject", String.valueOf(subjectId));
        sendPost(StudyCenterConfig.URL_SC_GET_SERVICE_LIST, requestParams, callBack);
    }


    /**
     * 获取用户信息
     *
     * @param stuId
     * @param callBack
     */
    public void requestUserInfo(String stuId, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("enstuId", stuId);
        sendPost(StudyCenterConfig.URL_SC_GET_USERINFO, requestParams, callBack);
    }

    /**
     * 获取科目信息
     *
     * @param stuId
     * @param callBack
     */
    public void getSubjectInfo(String stuId, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("enstuId", stuId);
        sendPost(StudyCenterConfig.URL_SC_GET_SUBJECT_LIST, requestParams, callBack);
    }

    /**
     * [延期]
     *
     * @param stuId         学生id
     * @param stuCourseId   学生课程id
     * @param courseId      课程id
     * @param couLastendTim 课程结束时间戳
     * @param cb
     */
    public void requestDelayCourse(String stuId, String stuCourseId, String courseId, String couLastendTim, HttpCallBack cb) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("enstuId", stuId);
        requestParams.addBodyParam("stuCourseId", stuCourseId);
        requestParams.addBodyParam("courseId", courseId);
        requestParams.addBodyParam("currentLastendTime", couLastendTim);
        sendPost(StudyCenterConfig.URL_STUDY_CENTER_DELAY_COURSE, requestParams, cb);
    }

    /**
     * 学习中心主数据
     *
     * @param stuId
     * @param callBack
     */
    public void requesStudyCenterMainData(String stuId, HttpCallBack callBack) {
        // Posts with no body fields at all.
        HttpRequestParams requestParams = new HttpRequestParams();
        sendPost(StudyCenterConfig.URL_SC_GET_SC_MAIN_DATA, requestParams, callBack);
    }


    /**
     * 通过年级和科目筛选课程
     *
     * @param grade
     * @param subject
     * @param couStatus
     * @param IGetOnClassesEntityCallBack
     * @param stuId
     */
    public void requestCourseList(String stuId, String grade, String subject, long curPage, String couStatus, HttpCallBack IGetOnClassesEntityCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("enstuId", stuId);
        requestParams.addBodyParam("grade", grade);
        // curPage is a long and goes out as its decimal text under the camel-case key curPage.
        requestParams.addBodyParam("curPage", Long.toString(curPage));
        requestParams.addBodyParam("subject", subject);
        requestParams.addBodyParam("couStatus", couStatus);
        sendPost(StudyCenterConfig.URL_SC_GET_MY_COURSE_LIST, requestParams, IGetOnClassesEntityCallBack);
    }

    /**
     * 获取课程筛选年级科目
     *
     * @param stuId
     * @param iCallBack
     */
    public void getCourseSelectSubjectGradeFilter(String stuId, HttpCallBack iCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        sendPost(StudyCenterConfig.URL_SC_GET_GRADE_SUBJECT_DATA, requestParams, iCallBack);
    }
    /**
     * 调课
     */
    /**
     * 轻覆盖调课课程列表
     * 针对服务器所有课程，查看其是否开放调课
     */
    public void getStuChangeCourseList(int curPage, HttpCallBack iRequestCallback) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // This paging key is lowercase curpage, as in requestStudyServiceList, whereas
        // requestCourseList uses curPage.
        httpRequestParams.addBodyParam("curpage", String.valueOf(curPage));
        sendPost(StudyCenterConfig.URL_DIFF_OUTLINE_GET_CHANGE_COURSE_LIST, httpRequestParams, iRequestCallback);
    }

    public void getChangeCourseList(Map<String, String> map, HttpCallBack httpCallback) {

        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // Each map entry becomes a body field with the same key, in the order the map's keySet
        // yields. An empty map posts an empty body, and a null map throws before anything is sent.
        for (String key : map.keySet()) {
            httpRequestParams.addBodyParam(key, map.get(key));
        }
        sendPost(StudyCenterConfig.URL_DIFF_OUTLINE_GET_CURRENT_AND_TARGET_COURSE_LIST, httpRequestParams, httpCallback);
    }

    public void getStuAddress(Map<String, String> map, HttpCallBack iRequestCallback) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // Same map-copying pattern as getChangeCourseList, aimed at the student address endpoint.
        for (String key : map.keySet()) {
            httpRequestParams.addBodyParam(key, map.get(key));
        }
        sendPost(StudyCenterConfig.URL_GET_STUADDRESS, httpRequestParams, iRequestCallback);
    }

    public void getChangeStuCourseInfo(Map<String, String> map, HttpCallBack httpCallback) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // The caller's map decides which fields reach the course-change endpoint; nothing is added
        // here, not even the session id.
        for (String key : map.keySet()) {
            httpRequestParams.addBodyParam(key, map.get(key));
        }
        sendPost(StudyCenterConfig.URL_CHANGESTUCOURSE_BYRULE, httpRequestParams, httpCallback);
    }

    public void getChangeCouAgreement(Map<String, String> map, HttpCallBack httpCallback) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        for (String key : map.keySet()) {
            httpRequestParams.addBodyParam(key, map.get(key));
        }
        sendPost(StudyCenterConfig.URL_GET_ChangeCouAgreement, httpRequestParams, httpCallback);
    }

    /**
     * 校验跨阶段课程
     */
    public void checkAcrossStuCourse(Map<String, String> map, HttpCallBack httpCallback) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // Same map-copying pattern; the cross-stage check receives exactly the caller's entries.
        for (String key : map.keySet()) {
            httpRequestParams.addBodyParam(key, map.get(key));
        }
        sendPost(StudyCenterConfig.URL_CHECK_ACROSSSTU_COURSE, httpRequestParams, httpCallback);
    }


    /**
     * 试听课调课时的课程检查
     */
    public void checkChangeCourse(Map<String, String> map, HttpCallBack callBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        for (String key : map.keySet()) {
            httpRequestParams.addBodyParam(key, map.get(key));
        }
        sendPost(StudyCenterConfig.URL_CHECK_CHANGE_COURSE, httpRequestParams, callBack);
    }

    /**
     * 调课流程判断
     *
     * @param httpCallback
     */
    public void checkAjustCourseStatus(Map<String, String> map, HttpCallBack httpCallback) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // Same map-copying pattern, posted to the adjustment-status endpoint.
        for (String key : map.keySet()) {
            httpRequestParams.addBodyParam(key, map.get(key));
        }
        sendPost(StudyCenterConfig.URL_CHECK_COURSE_ADJUST_STATUS, httpRequestParams, httpCallback);
    }

    /**
     * Posts the finished light course. The student course id, chapter id and section id are read
     * from videoEntity at call time, so it must be non-null, while stuId, planId and
     * recordCourseId come straight from the arguments.
     */
    public void uploadProgressAndRequestBaoxiang(String stuId, String planId,
                                                 String recordCourseId,  VideoCourseEntity videoEntity, HttpCallBack httpCallback) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("stuId", stuId);
        httpRequestParams.addBodyParam("planId", planId);
        httpRequestParams.addBodyParam("stuCouId", videoEntity.getvStuCourseID());
        httpRequestParams.addBodyParam("recordCourseId", recordCourseId);
        httpRequestParams.addBodyParam("chapterId", videoEntity.getCurrentPlayerChapterID());
        httpRequestParams.addBodyParam("sectionId", videoEntity.getCurrentPlayerSectionID());
        sendPost(StudyCenterConfig.URL_FINISHLIGHTCOURSE, httpRequestParams, httpCallback);
    }


    /**
     * 获取该课程是否为暑假的刚需课程
     */
    public void getChangeCourseType(String stuCouId, HttpCallBack callBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // String.valueOf with a null String gives the text "null", so a missing id is posted as
        // that word instead of being dropped.
        httpRequestParams.addBodyParam("stuCouId", String.valueOf(stuCouId));
        sendPost(StudyCenterConfig.URL_GET_CHANGE_COURSE_TYPE, httpRequestParams, callBack);
    }

    public void getStuAddressAndCourseInfo(Map<String, String> map, HttpCallBack httpCallback) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // Same map-copying pattern, used for the target-course check endpoint.
        for (String key : map.keySet()) {
            httpRequestParams.addBodyParam(key, map.get(key));
        }
        sendPost(StudyCenterConfig.URL_DIFF_OUTLINE_CHECK_TARGET_COURSE, httpRequestParams, httpCallback);
    }

    public void requestAdjustCourseCrossDifficulty(Map<String, String> map, HttpCallBack httpCallback) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // Same map-copying pattern, posted to the cross-difficulty adjustment endpoint.
        for (String key : map.keySet()) {
            httpRequestParams.addBodyParam(key, map.get(key));
        }
        sendPost(StudyCenterConfig.URL_DIFF_OUTLINE_REQUEST_ADJUST_COURSE, httpRequestParams, httpCallback);
    }


    /**
     * Unlike the other calls, the whole map is serialized by JsonUtil into one JSON body and sent
     * through sendJsonPost instead of as separate body parameters. Values can therefore be any
     * objects JsonUtil can serialize, not just strings.
     */
    public void uploadVideoProgress(Map<String, Object> map, HttpCallBack httpCallback) {
        HttpRequestParams httpRequestParam = new HttpRequestParams();
        httpRequestParam.setJson(JsonUtil.toJson(map));
        sendJsonPost(StudyCenterConfig.URL_VIDEO_DURATION_PUSH, httpRequestParam, httpCallback);
    }
}
