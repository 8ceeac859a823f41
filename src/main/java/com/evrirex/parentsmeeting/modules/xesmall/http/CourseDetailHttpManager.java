/*
 * Builds the requests behind the course detail, suYang, renewal and comment features. Every method
 * creates a new HttpRequestParams, fills body params from its arguments, and passes them with a
 * XesMallConfig URL to sendPost or sendGet. The response reaches only the caller's HttpCallBack,
 * and no field is read or written, so the calls can run in any order. Several methods rename their
 * arguments on the wire, so the parameter key, not the Java name, is what the server sees.
 */
package com.evrirex.parentsmeeting.modules.xesmall.http;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.lib.analytics.umsagent.UmsAgentTrayPreference;
import com.evrirex.lib.analytics.umsagent.UmsConstants;
import com.evrirex.parentsmeeting.modules.xesmall.config.XesMallConfig;

import java.util.HashMap;
import java.util.Set;

/**
 * 课程详情http请求数据
 */
public class CourseDetailHttpManager extends BaseHttpBusiness {
    public CourseDetailHttpManager(Context context) {
        super(context);
    }

    public void getSignUpDialog(String courseId, String classId, HttpCallBack httpCallBack) {
        // Sends both ids unchecked. getSignUpDialog2 posts to the same URL with extra fields.
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("courseId", courseId);
        httpRequestParams.addBodyParam("classId", classId);
        sendPost(XesMallConfig.URL_COURSE_DETAIL_DIALOG, httpRequestParams, httpCallBack);
    }

    public void getSignUpDialog2(String courseId, String classId, int checkBuyType, int activityType, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("courseId", courseId);
        httpRequestParams.addBodyParam("classId", classId);
        // The ints are sent as decimal strings; for example, checkBuyType 2 becomes "2".
        // activityType goes out under the key origin.
        httpRequestParams.addBodyParam("checkType", checkBuyType + "");
        httpRequestParams.addBodyParam("origin", activityType + "");
        // sourceId is read from the analytics tray preference with an empty default and is added
        // only when non-empty, so the key is absent rather than blank when nothing is stored.
        String appSourceId = UmsAgentTrayPreference.getInstance().getString(UmsConstants.UMSAGENT_XES_APP_SOURCE_ID, "");
        if (!TextUtils.isEmpty(appSourceId)) {
            httpRequestParams.addBodyParam("sourceId", appSourceId);
        }
        sendPost(XesMallConfig.URL_COURSE_DETAIL_DIALOG, httpRequestParams, httpCallBack);
    }

    public void courseDetailNew(String source, String courseId, String groupId, String classId, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("courseId", courseId);
        // groupId is optional and omitted when null or empty.
        if (!TextUtils.isEmpty(groupId)) {
            httpRequestParams.addBodyParam("groupId", groupId);
        }
        // classId is also dropped when it is the literal text "null"; for example, classId "null"
        // with no groupId sends only courseId.
        if (!TextUtils.isEmpty(classId) && !"null".equals(classId)) {
            httpRequestParams.addBodyParam("classId", classId);
        }
        // courseId goes both into the body and onto the end of the URL, appended directly with no
        // separator added here.
        sendPost(XesMallConfig.URL_COURSE_DETAIL_MALL + courseId, httpRequestParams,
                httpCallBack);
    }

    /**
     * 素养课详情列表
     */
    public void suYangDetail(String planId, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // planId is appended to the URL and the params stay empty, unlike suYangPreview, which
        // sends planId as a parameter.
        sendGet(XesMallConfig.URL_SU_YANG_DETAIL_LIST + planId, httpRequestParams, httpCallBack);
    }

    /**
     * 素养课筛选
     */
    public void suYangFilter(String planId, HashMap<String, String> filterMap, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // planId goes out as projectId before the filter entries. The entries are copied one per
        // key in HashMap iteration order, which is unspecified.
        httpRequestParams.addBodyParam("projectId", planId);
        Set<String> keySet = filterMap.keySet();
        if (keySet != null && keySet.size() > 0) {
            for (String key : keySet) {
                httpRequestParams.addBodyParam(key, filterMap.get(key));
            }
        }
        sendGet(XesMallConfig.URL_SU_YANG_FILTER, httpRequestParams, httpCallBack);
    }

    /**
     * 素养课大纲列表
     */
    public void suYangOutline(HashMap<String, String> filterMap, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // Unlike suYangFilter, no fixed key is added: the request holds just the filterMap
        // entries, and an empty map sends no parameters.
        Set<String> keySet = filterMap.keySet();
        if (keySet != null && keySet.size() > 0) {
            for (String key : keySet) {
                httpRequestParams.addBodyParam(key, filterMap.get(key));
            }
        }
        sendGet(XesMallConfig.URL_SU_YANG_OUTLINE, httpRequestParams, httpCallBack);
    }

    /**
     * 素养课预览
     */
    public void suYangPreview(String planId, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("planId", planId);
        sendGet(XesMallConfig.URL_SU_YANG_PREVIEW, httpRequestParams, httpCallBack);
    }

    public void getCourseCartCount(String autoLoginToken, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        sendPost(XesMallConfig.URL_SHOP_CART_COUNT, httpRequestParams, httpCallBack);
    }

    public void getRecommendCourse(String gradeId, String stuId, String courseId, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("gradeId", gradeId);
        httpRequestParams.addBodyParam("stuId", stuId);
        httpRequestParams.addBodyParam("courseId", courseId);
        sendPost(XesMallConfig.URL_GUESS_LIKE_COURSE_NEW, httpRequestParams, httpCallBack);
    }

    public void getFreeBillDetail(String courseId, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("courseId", courseId);
        sendPost(XesMallConfig.URL_GIFTCARD_GET_INFO, httpRequestParams, httpCallBack);
    }

    public void getRenewalCenterList3(HttpCallBack httpCallBack) {
        // This and getRateLimit post an empty parameter set, so the URL alone selects what the
        // server returns.
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        sendPost(XesMallConfig.URL_XESMALL_GET_RENEWAL_CENTER_6, httpRequestParams, httpCallBack);
    }

    public void getRenewalRecommendList(String provinceCode, String originCourseId, String originClassId, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // Arguments are renamed on the wire: originCourseId to searchCourseId, originClassId to
        // searchClassId and provinceCode to provinceId.
        httpRequestParams.addBodyParam("searchCourseId", originCourseId);
        httpRequestParams.addBodyParam("searchClassId", originClassId);
        httpRequestParams.addBodyParam("provinceId", provinceCode);
        sendPost(XesMallConfig.URL_XESMALL_GET_RENEWAL_RECOMMEND, httpRequestParams, httpCallBack);
    }

    public void checkRenewPass(String lastCourseId, String lastClassId, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // lastCourseId and lastClassId go out as originCourseId and originClassId.
        httpRequestParams.addBodyParam("originCourseId", lastCourseId);
        httpRequestParams.addBodyParam("originClassId", lastClassId);
        sendPost(XesMallConfig.URL_XESMALL_GET_RENEWAL_CENTER_CHECK, httpRequestParams, httpCallBack);
    }

    public void checkRecommendRenewPass(String classId, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("classId", classId);
        sendPost(XesMallConfig.URL_XESMALL_GET_RENEWAL_CENTER_CHECK_RECOMMEND, httpRequestParams, httpCallBack);

    }

    public void getRateLimit(HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        sendPost(XesMallConfig.URL_XESMALL_GET_RENEW_DEGRADE_TIME, httpRequestParams, httpCallBack);
    }

    public void getCommentMessage(String courseId, String from, HttpCallBack httpCallBack) {
        String url = XesMallConfig.URL_POST_GET_COMMENT_MESSAGE;
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // from is sent as origin and courseId as cid.
        httpRequestParams.addBodyParam("origin", from);
        httpRequestParams.addBodyParam("cid", courseId);
        sendPost(url, httpRequestParams, httpCallBack);
    }

    public void postClickLikeMessage(String userId, String commentId, String from, HttpCallBack httpCallBack) {
        String url = XesMallConfig.URL_POST_LIKE_COMMENT_MESSAGE;
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // These are the same three keys as postCancelLikeMessage, with userId as mid, commentId as
        // cid and from as origin, so only the URL decides whether a like is added or removed.
        httpRequestParams.addBodyParam("mid", userId);
        httpRequestParams.addBodyParam("cid", commentId);
        httpRequestParams.addBodyParam("origin", from);
        sendPost(url, httpRequestParams, httpCallBack);
    }

    public void postCancelLikeMessage(String userId, String commentId, String from, HttpCallBack httpCallBack) {
        String url = XesMallConfig.URL_POST_CANCEL_LIKE_COMMENT_MESSAGE;
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("mid", userId);
        httpRequestParams.addBodyParam("cid", commentId);
        httpRequestParams.addBodyParam("origin", from);
        sendPost(url, httpRequestParams, httpCallBack);
    }

    public void postCheckFoyYou(String planId, HttpCallBack httpCallBack) {
        String url = XesMallConfig.URL_SU_YANG_CHECK_FOR_YOU;
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // planId is sent as projectId, the same key suYangFilter uses.
        httpRequestParams.addBodyParam("projectId", planId);
        sendPost(url, httpRequestParams, httpCallBack);
    }

    public void postChoseClassForYou(String cid, String origin, HttpCallBack httpCallBack) {
        // This posts to the same URL as postCheckFoyYou. The differences are that cid fills the
        // projectId slot and a sourceId field is added from origin.
        String url = XesMallConfig.URL_SU_YANG_CHECK_FOR_YOU;
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("projectId", cid);
        httpRequestParams.addBodyParam("sourceId", origin);
        sendPost(url, httpRequestParams, httpCallBack);
    }

}
