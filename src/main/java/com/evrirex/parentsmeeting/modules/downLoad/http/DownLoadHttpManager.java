/*
 * Builds and sends the HTTP requests for the download center and for live playback replay. These
 * cover course lists, m3u8 files and keys, question lists, gold deduction, video paths, entering
 * replay, event reporting, history messages and courseware. Each method fills an HttpRequestParams
 * or a body object and hands it, with the caller's HttpCallBack, to sendPost, sendGet or
 * sendJsonPost inherited from BaseHttpBusiness. Every method returns void, so results arrive only
 * through the callback. Several form requests add the session id read from UserBll at call time,
 * so the user info must be set before they run. The class keeps no request state of its own
 * between calls.
 */
package com.evrirex.parentsmeeting.modules.downLoad.http;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.base.live.framework.http.param.BigLiveEnterParam;
import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.sharebusiness.config.ShareBusinessConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.lib.framework.config.AppBaseInfo;
import com.evrirex.lib.framework.config.AppHostInfo;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.core.GraffitiDownloadManager;
import com.evrirex.parentsmeeting.modules.downLoad.config.DownloadConfig;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.xutils.common.util.MD5;

/**
 * Description:下载中心网络请求
 *
 * Description:直播回看http请求
 *
 *
 */
public class DownLoadHttpManager extends BaseHttpBusiness {

    public DownLoadHttpManager(Context context) {
        super(context);
    }

    /**
     * 课程学习-结束学习
     *
     * @param appStudyKey finishKey
     * @param back        http请求返回
     */
    public void finishCourseVideo(String courseId, String appStudyKey, boolean isGiveChapter, HttpCallBack back) {
        // String.replace removes every "ac" in the key, not just a prefix, so "ac12ac3" becomes
        // "123". A null or empty key skips this step and is sent as it is.
        if (!TextUtils.isEmpty(appStudyKey)) {
            appStudyKey = appStudyKey.replace("ac", "");
        }
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("appStudyKey", appStudyKey);
        // The flag goes to the server as the string 1 or 0, not as a boolean.
        params.addBodyParam("isGiveChapter", isGiveChapter ? "1" : "0");
        params.addBodyParam("sessid", UserBll.getInstance().getMyUserInfoEntity().getSessionId());
        sendPost(ShareBusinessConfig.URL_STUDY_COURSE_FINISH, params, back);
    }

    /**
     * 获取下载中心课程列表
     *
     */
    public void getDownLoadList(boolean isGiveCourse, String giveCourseId, String stuCourseId, boolean isPlannedLibrary, HttpCallBack back) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("userCourseId", stuCourseId);
        // The type code is 2 for gift courses, 1 for the planned library and 0 otherwise. For
        // example, isGiveCourse false with isPlannedLibrary true sends type 1. For gift courses,
        // userCourseId is added a second time with giveCourseId, after the first add with
        // stuCourseId.
        String type = "0";
        if (isGiveCourse) {
            type = "2";
            params.addBodyParam("userCourseId", giveCourseId);
        } else {
            type = (isPlannedLibrary ? "1" : "0");
        }
        params.addBodyParam("type", type);
        sendPost(DownloadConfig.URL_STUDY_DOWNLOAD_RECORD_COURSE_LIST, params, back);
    }


    /**
     * 获取直播回顾的课程列表
     *
     *            bigFreeFlag large 实体
     * @param back         http请求返回
     */
    public void getVideoCourseList(int bigFreeFlag, String stuCouId, String stuCourseId, boolean isGiveVideo, HttpCallBack back) {
        // The URL and the id key are chosen together. Gift replay uses the gift list URL with
        // stuCourseId. bigFreeFlag 0 uses the record info URL with stuCourseId. Any other flag
        // keeps this default URL and sends the stuCourseId value under the key stuCouId.
        String url = ShareBusinessConfig.URL_STUDY_RECOD_COURSE_STUDY;//直播回放
        if (isGiveVideo) {
            url = ShareBusinessConfig.URL_STUDY_CENTER_COURSE_GIVEVIDEO_LIST;//赠品回放
        } else {
            if (bigFreeFlag == 0) {
                url = ShareBusinessConfig.URL_STUDY_CENTER_RECORD_INFO;
            }
        }
        // 直播回放,大视频获取
        HttpRequestParams params = new HttpRequestParams();
        if (isGiveVideo) {
            params.addBodyParam("stuCourseId", stuCourseId);
        } else {
            if (bigFreeFlag == 0) {// 直播
                params.addBodyParam("stuCourseId", stuCourseId);
            } else {// 大视频 large
                params.addBodyParam("stuCouId", stuCourseId);
            }
        }
        params.addBodyParam("sessid", UserBll.getInstance().getMyUserInfoEntity().getSessionId());
        sendPost(url, params, back);

    }


    /**
     * 获取我的课程(看下有哪些课程可以下载)
     *
     */
    public void getStuLearnCourses(String stuId, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("sessid", UserBll.getInstance().getMyUserInfoEntity().getSessionId());
        sendPost(DownloadConfig.URL_STUDY_LEARN_COURSE, requestParams, httpCallBack);
    }

    /**
     * @param  stuId
     * @param  stuCouId
     * @param  courseId
     * @param  type    1：直播课
     * @Title: getLivePlayBackVideoList
     * @Description: 获取直播回放视频的列表
     */
    public void getLivePlayBackVideoList(String stuId, String stuCouId, String courseId, int type, HttpCallBack back) {
        String url = ShareBusinessConfig.URL_STUDY_LIVE_PLAYBACK_VIDEL_LIST;
        // Only type 1 switches to the course list URL; every other value keeps the video list URL.
        if (1 == type) {
            url = ShareBusinessConfig.URL_STUDY_LIVE_PLAYBACK_COURSE_LIST;
        }

        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("stuCouId", stuCouId);
        requestParams.addBodyParam("courseId", courseId);
        requestParams.addBodyParam("sessid", UserBll.getInstance().getMyUserInfoEntity().getSessionId());
        sendPost(url, requestParams, back);
    }

    /**
     * 获取m3u8文件内容
     * sourceType
     * sourceCode
     * chapterId
     * sectionId
     *
     * @param httpCallBack
     */
    public void getM3u8File(int bizId, String planId, String chapterId, String sectionId, HttpCallBack httpCallBack) {
        // Sent as a GET, with bizId turned into the sourceType string and planId sent as
        // sourceCode. No session id is added.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("sourceType", String.valueOf(bizId));
        requestParams.addBodyParam("sourceCode", planId);
        requestParams.addBodyParam("chapterId", chapterId);
        requestParams.addBodyParam("sectionId", sectionId);
        sendGet(DownloadConfig.URL_DOWNLOAD_M3U8, requestParams, httpCallBack);
    }

    public void getM3u8Key(String m3u8Key, HttpCallBack httpCallBack) {
        // The m3u8Key argument is used as the whole request URL and posted with empty params, so
        // the caller must pass a complete address.
        HttpRequestParams requestParams = new HttpRequestParams();
        sendPost(m3u8Key, requestParams, httpCallBack);
    }


    /**
     * 获取视频答题信息
     *
     */
    public void getVideoQuestionList(String stuId, String stuCouId, String chapterId, String sectionId, String keyStr, boolean isGiveChapter, HttpCallBack
            httpCallBack) {

        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("stuCouId", stuCouId);
        requestParams.addBodyParam("chapterId", chapterId);
        requestParams.addBodyParam("sectionId", sectionId);
        requestParams.addBodyParam("keyStr", keyStr);
        // Uses the same 1 or 0 encoding of isGiveChapter as finishCourseVideo.
        requestParams.addBodyParam("isGiveChapter", isGiveChapter ? "1" : "0");
        requestParams.addBodyParam("sessid", UserBll.getInstance().getMyUserInfoEntity().getSessionId());
        sendPost(ShareBusinessConfig.URL_STUDY_COURSE_QUESTION_LIST, requestParams, httpCallBack);
    }


    /**
     * 提交试题结果
     *
     * @param userId
     * @param stuCouId
     * @param tradeIds         交易流水
     * @param httpCallBack
     */
    public void deductStuGold(String userId, String stuCouId, String tradeIds, int isNotDeduct, String liveId, HttpCallBack
            httpCallBack) {
        String deductStuGoldUrl = ShareBusinessConfig.URL_STUDY_DEDUCT_STU_GOLD;
        HttpRequestParams requestParams = null;
        // isNotDeduct 0 posts tradeIds to the deduct URL. Any other value switches to the playback
        // test info URL and sends liveId instead, so tradeIds is not sent in that case. Both paths
        // then add stuCouId, sessid and the timeout.
        if (isNotDeduct == 0) {
            requestParams = new HttpRequestParams();
            requestParams.addBodyParam("tradeIds", tradeIds);
        } else {
            deductStuGoldUrl = ShareBusinessConfig.URL_STUDY_GET_LIVE_COURSE_TEST_INFO_FOR_PLAYBACK;
            requestParams = new HttpRequestParams();
            requestParams.addBodyParam("liveId", liveId);
        }

        requestParams.addBodyParam("stuCouId", stuCouId);
        requestParams.addBodyParam("sessid", UserBll.getInstance().getMyUserInfoEntity().getSessionId());
        // The timeout change affects only this call, because the params object is created fresh
        // for each request.
        requestParams.setWriteAndreadTimeOut(20);
        sendPost(deductStuGoldUrl, requestParams, httpCallBack);
    }


    /**
     * 获取大班直播回放planId等
     *
     */
    public void getVideoPathForLarge(int bizId, List<Integer> planIds, int acceptPlanVersion, HttpCallBack back) {
        String url = DownloadConfig.URL_GET_VIDEO_PATH;
        // The values go to sendJsonPost as one body object rather than as form fields, and no
        // session id is added.
        VideoPathRequest pathRequest = new VideoPathRequest();
        pathRequest.bizId = bizId;
        pathRequest.planIds = planIds;
        pathRequest.acceptPlanVersion = acceptPlanVersion;
        sendJsonPost(url, pathRequest, back);
    }

    /**
     * Holder for the three values of the getVideoPathForLarge body. Its fields are public so they
     * can be set directly.
     */
    static class VideoPathRequest {

        public int bizId;

        public List<Integer> planIds;

        public int acceptPlanVersion;
    }


    /**
     * 获取大班直播回放章节测试
     *
     */
    public void getDownloadQuestionInfo(int bizId, String planId, String courseId, String chapterId, String sectionId, HttpCallBack httpCallBack) {
        // Same GET parameter mapping as getM3u8File, plus courseId.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("sourceType", String.valueOf(bizId));
        requestParams.addBodyParam("sourceCode", planId);
        requestParams.addBodyParam("courseId", courseId);
        requestParams.addBodyParam("chapterId", chapterId);
        requestParams.addBodyParam("sectionId", sectionId);
        sendGet(DownloadConfig.URL_DOWNLOAD_QUESTION_INFO, requestParams, httpCallBack);
    }

    /**
     * 回看进入学习
     *
     * @param planId
     * @param bizId
     */
    public void postEnter(int planId, int bizId, String stuCourseId, int mAcceptPlanVersion, HttpCallBack back) {
        // The JSON body carries planId, stuCouId and the accept version. planId and bizId also go
        // into headers, and bizId selects the URL through DownloadConfig.getLiveBackEnter.
        BigLiveEnterParam param = new BigLiveEnterParam();
        param.setBizId(3);
        param.setPlanId(planId);
        // Integer.parseInt throws NumberFormatException on null, empty or non-numeric stuCourseId,
        // before anything is sent.
        param.setStuCouId(Integer.parseInt(stuCourseId));
        param.setAcceptPlanVersion(mAcceptPlanVersion);
        HttpRequestParams activityRequestParams = new HttpRequestParams();
        activityRequestParams.setJson(JsonUtil.toJson(param));
        activityRequestParams.getHeaderParams().put("planId", "" + planId);
        activityRequestParams.getHeaderParams().put("bizId", "" + bizId);
        sendJsonPost(DownloadConfig.getLiveBackEnter(bizId), activityRequestParams, back);
    }

    /**
     * 回看事件上报
     *
     * @param planId
     * @param bizId
     */
    public void postMeteData(String url, int planId, int bizId, HttpCallBack back) {
        // Posts only bizId and planId, to whatever URL the caller supplies.
        BackEventsDataParams dataParams = new BackEventsDataParams();
        dataParams.setBizId(bizId);
        dataParams.setPlanId(planId);
        sendJsonPost(url, dataParams, back);
    }

    /**
     * 历史信息接口
     *
     */
    public void postHisBinaryMsg(String appId, String liveId, int businessId, HttpCallBack back) {
        // The query string carries the signing fields, while appId, liveId and businessId are also
        // put in the body.
        String fullUrl = AppHostInfo.getHostHbProd() + GraffitiDownloadManager.HISTORY_BINARY_MESSAGE_BY_LIVE_ID_V4
                + "?";
        // nonce and timestamp are the same value in seconds since the epoch, so two calls within
        // one second share a nonce.
        long nonce = System.currentTimeMillis() / 1000;
        long timestamp = nonce;
        StringBuilder sb = new StringBuilder().append("appId=").append(appId);
        sb.append("&liveId=").append(liveId);
        sb.append("&businessId=" + businessId);
        sb.append("&nonce=" + nonce);
        sb.append("&timestamp=" + timestamp);
        // The signature is the MD5 of appId, nonce, timestamp and the app secret key, in that
        // order, each followed by a newline. Changing the order or the separators changes the
        // signature.
        String signature = MD5.md5(appId + "\n" + nonce + "\n" + timestamp + "\n" + AppBaseInfo.getSecretKey() + "\n");
        sb.append("&signature=" + signature);
        fullUrl += sb.toString();
        HttpRequestParams activityRequestParams = new HttpRequestParams();
        activityRequestParams.addBodyParam("appId", appId);
        activityRequestParams.addBodyParam("liveId", liveId);
        activityRequestParams.addBodyParam("businessId", String.valueOf(businessId));
        // Requests the legacy message JSON format through the accept header.
        activityRequestParams.addHeaderParam("accept", "application/vnd.msg.legacy+json");
        sendJsonPost(fullUrl, activityRequestParams, back);
    }

    /**
     * 按照班级id获取课件信息
     *
     * @param stuId
     * @param planId
     * @param back
     */
    public void postCourseWareInfo(int stuId, int planId, HttpCallBack back) {
        HttpRequestParams activityRequestParams = new HttpRequestParams();
        // Stores the URL on the callback before sending, so the callback records which endpoint it
        // serves. The same field is then read back as the send target.
        back.url = DownloadConfig.LIVE_PLAY_BACK_COURSE_WARE;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stuId", stuId);
            // planId is added only when positive, so 0 or a negative id sends just stuId; for
            // example, stuId 5 with planId 0 gives {"stuId":5}.
            if (planId > 0) {
                jsonObject.put("planId", planId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activityRequestParams.setJson(jsonObject.toString());
        sendJsonPost(back.url, activityRequestParams, back);
    }

}
