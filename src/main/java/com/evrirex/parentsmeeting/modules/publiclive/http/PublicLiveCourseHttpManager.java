/*
 * Builds request parameters for the public live course screens and hands each request, with the
 * caller's HttpCallBack, to the inherited sendPost or sendJsonPost, so results arrive through that
 * callback instead of as return values. Most methods fill HttpRequestParams body fields and post
 * to a URL constant from PublicLiveConfig. The follow and creator-info calls instead append a path
 * to AppConfig.HTTP_GALAXY. The big live playback call sends a BigLivePlayBackParam object. Each
 * method stands alone, and none relies on an earlier call having been made.
 */
package com.evrirex.parentsmeeting.modules.publiclive.http;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.parentsmeeting.modules.publiclive.config.PublicLiveConfig;
import com.evrirex.parentsmeeting.modules.publiclive.entity.BigLivePlayBackParam;

public class PublicLiveCourseHttpManager extends BaseHttpBusiness {

    /**
     * Passes the context unchanged to BaseHttpBusiness; this class keeps no fields of its own.
     */
    public PublicLiveCourseHttpManager(Context context) {
        super(context);
    }

    public void getPublicLiveCourseList(
            String apiName, String gradeId, String subjectId, int curpage, String type, final HttpCallBack httpCallBack) {
        // The endpoint is chosen from the type string: "1" is the history list, "3" my
        // reservations and "4" my study; every other value, such as "2" or null, stays on the
        // recent list.
        String url = PublicLiveConfig.URL_PUBLIC_LIVE_COURSE_RECENT_LIST; // 近期直播
        // Calling equals on the literal means a null type does not throw and simply falls through
        // to the recent-list URL.
        if ("1".equals(type)) {
            url = PublicLiveConfig.URL_PUBLIC_LIVE_COURSE_HISTORY_LIST;   // 历史直播
        } else if ("4".equals(type)) {
            url = PublicLiveConfig.URL_PUBLIC_LIVE_COURSE_MY_STUDY;       // 我的学习
        } else if ("3".equals(type)) {
            url = PublicLiveConfig.URL_PUBLIC_LIVE_COURSE_MY_RESERVE;      // 我的预约
        }
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("gradeId", gradeId);
        params.addBodyParam("subjectId", subjectId);
        // The page number is sent as text, so curpage 2 becomes the body value "2".
        params.addBodyParam("curpage", String.valueOf(curpage));
        sendPost(url, params, httpCallBack);
    }

    public void getSeriesLecture(
            String apiName, String gradeId, String subjectId, int curpage, String type, final HttpCallBack httpCallBack) {
        // The URL is fixed here, and grade, subject and page are sent as the same three body
        // fields as the course list uses.
        String url = PublicLiveConfig.URL_PUBLIC_LIVE_COURSE_SERIES_LIST; // 系列讲
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("gradeId", gradeId);
        params.addBodyParam("subjectId", subjectId);
        params.addBodyParam("curpage", String.valueOf(curpage));
        sendPost(url, params, httpCallBack);
    }

    /**
     * Reserves a single course, sending curGrade and liveId as body fields.
     */
    public void publicLiveCourseReserve(String apiName, String liveId, String curGrade, final HttpCallBack httpCallBack) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("curGrade", curGrade);
        params.addBodyParam("liveId", liveId);
        sendPost(PublicLiveConfig.URL_PUBLIC_LIVE_COURSE_RESERVE, params, httpCallBack);
    }

    /**
     * 系列讲预约
     * @param apiName
     * @param liveId
     * @param curGrade
     * @param httpCallBack
     */
    public void publicLiveSeriesCourseReserve(String apiName, String liveId, String curGrade, final HttpCallBack httpCallBack) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("liveId", liveId);
        sendPost(PublicLiveConfig.URL_PUBLIC_LIVE_SERIES_COURSE_RESERVE, params, httpCallBack);
    }

    /**
     * 系列讲中子公开课详情
     * @param apiName
     * @param liveId
     * @param httpCallBack
     */
    public void publicLiveSeriesLectureDetail(String apiName, String liveId, final HttpCallBack httpCallBack) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("liveId", liveId);
        sendPost(PublicLiveConfig.URL_PUBLIC_LIVE_SERIES_DETAIL, params, httpCallBack);
    }

    public void publicLiveCourseSift(String apiName, final HttpCallBack httpCallBack) {
        HttpRequestParams params = new HttpRequestParams();
        // Posts an empty parameter set to the sift endpoint.
        sendPost(PublicLiveConfig.URL_PUBLIC_LIVE_COURSE_SIFT, params, httpCallBack);
    }

    public void publicLiveCourseQuestion(
            String apiName, String liveId, String teacherId, String timeStr, final HttpCallBack httpCallBack) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("liveId", liveId);
        params.addBodyParam("teacherId", teacherId);
        // timeStr is forwarded exactly as given; no formatting or parsing happens here.
        params.addBodyParam("timeStr", timeStr);
        sendPost(PublicLiveConfig.URL_PUBLIC_LIVE_COURSE_QUESTION, params, httpCallBack);
    }

    /**
     * Unlike the form posts above, the three ids are set on a BigLivePlayBackParam object, and
     * that object is passed to sendJsonPost.
     */
    public void enterBigLivePlayBack(int planId, int bizId, int stuCouId, final HttpCallBack httpCallBack) {
        BigLivePlayBackParam param = new BigLivePlayBackParam();
        param.setPlanId(planId);
        param.setBizId(bizId);
        param.setStuCouId(stuCouId);
        sendJsonPost(PublicLiveConfig.URL_BIGLIVE_ENTER_PLAYBACK, param, httpCallBack);
    }

    /**
     * 讲座信息
     * @param apiName
     * @param liveId
     * @param httpCallBack
     */
    public void liveLectureInfo(String apiName, String liveId, final HttpCallBack httpCallBack) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("liveId", liveId);
        sendPost(PublicLiveConfig.URL_PUBLIC_LIVE_LECTURE_INFO, params, httpCallBack);
    }

    /**
     * 大班直播间——灰度接口
     *
     * @param liveId
     * @param httpCallBack
     */
    public void publicLiveIsGrayLecture(String liveId, final HttpCallBack httpCallBack) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("liveId", liveId);
        // Sends only liveId to the gray-release test endpoint, and the caller's callback receives
        // the answer.
        sendPost(PublicLiveConfig.URL_BIGLIVE_BIG_LIVE_BUSINESS_TEST, params, httpCallBack);
    }
    /**
     * 更新关注状态
     * @param httpCallBack 回调
     */
    public void getFollowed(String creatorId,String type,String followChannel, HttpCallBack httpCallBack) {
            HttpRequestParams params = new HttpRequestParams();
            params.addBodyParam("creatorId", creatorId);
            params.addBodyParam("type", type);
            params.addBodyParam("follow_channel", followChannel);
            // The body keys are creatorId, type and follow_channel, the last spelled with an
            // underscore, and the URL uses the HTTP_GALAXY prefix rather than PublicLiveConfig.
            // FollowProvider sends its follow updates through this method.
            sendPost(AppConfig.HTTP_GALAXY + "/Follow/Follow/follow", params, httpCallBack);

    }
    /**
     * 共享区创作者信息
     *
     * @param httpCallBack
     */
    public void getCreatorInfo(String creatorId, HttpCallBack httpCallBack) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("creatorId", creatorId);
        // Uses the same HTTP_GALAXY prefix as getFollowed, with creatorId as the only body field.
        sendPost(AppConfig.HTTP_GALAXY + "/Creator/Creator/getCreatorInfo", params, httpCallBack);
    }
}
