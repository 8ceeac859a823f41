/*
 * Builds the JSON bodies for the community screen's four server calls and posts each one through
 * the inherited sendJsonPost. Each public method fills a HashMap, serializes it with JsonUtil into
 * the request params and passes the caller's HttpCallBack straight through, so all response
 * handling happens in that callback. Every endpoint address is fixed at construction from one base
 * string. The stored Context supplies the app version details for the config request.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.http;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.lib.analytics.umsagent.DeviceInfo;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.framework.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class ServiceHttpManager extends BaseHttpBusiness {

    /**
     * Each endpoint below is formed by appending a path to this base when the object is built, so
     * changing it moves all four requests.
     */
    private String BASE_COMM_URL = "https://api.evrirex.com/super-community";

    private String SERVICE_INFO_URL = BASE_COMM_URL + "/api/supercommunity/config";
    private String Comm_WORK_LIST_URL = BASE_COMM_URL + "/api/work/list";
    private String COMM_TOPIC_PAGE = BASE_COMM_URL + "/api/work/topic/list";
    private String WORK_LIKE_STAR = BASE_COMM_URL + "/comments/like/star";

    /**
     * Kept so getServiceInfo can read the app version name and code at call time.
     */
    private Context context;

    public ServiceHttpManager(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Grade, province and business line ids arrive as strings and go through Integer.parseInt, so
     * a null or non-numeric value throws NumberFormatException here and no request is sent; a
     * provinceId of "1" is sent as the number 1. The client id, version name, device name and
     * version code are read fresh on each call, and the code is sent as a string.
     */
    public void getServiceInfo(String classId, String studentId, String provinceId, String businessLineId, String userType, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        Map<String, Object> map = new HashMap<>();
        map.put("gradeId", Integer.parseInt(classId));
        map.put("provinceId", Integer.parseInt(provinceId));
        map.put("XBusinesslineId", Integer.parseInt(businessLineId));
        map.put("identifierForClient", AppBll.getInstance().getAppInfoEntity().getAppUUID());
        map.put("appVersion", AppUtils.getAppVersionName(context));
        map.put("systemVersion", DeviceInfo.getDeviceName());
        map.put("systemName", "android");
        map.put("appVersionNumber", "" + AppUtils.getAppVersionCode(context));


        httpRequestParams.setJson(JsonUtil.toJson(map));
        sendJsonPost(SERVICE_INFO_URL, httpRequestParams, httpCallBack);
    }

    /**
     * 作品feed流的请求
     *
     * @param offset
     * @param columnId
     * @param httpCallBack
     */
    public void getCommInfo(int offset, int columnId, String sort, int isSchoolmate, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        Map<String, Object> map = new HashMap<>();
        map.put("offset", offset);
        map.put("columnId", columnId);
        map.put("isSchoolmate", isSchoolmate);
        map.put("sort", sort);

        requestParams.setJson(JsonUtil.toJson(map));
        sendJsonPost(Comm_WORK_LIST_URL, requestParams, httpCallBack);
    }

    /**
     * A null or empty sort is left out of the body entirely rather than sent blank; justConfig is
     * included as passed.
     */
    public void getTopicList(int offset, int topicId, String sort, String justConfig, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        Map<String, Object> map = new HashMap<>();
        map.put("offset", offset);
        map.put("topicId", topicId);
        if (!TextUtils.isEmpty(sort)) {
            map.put("sort", sort);
        }
        map.put("justConfig", justConfig);

        requestParams.setJson(JsonUtil.toJson(map));
        sendJsonPost(COMM_TOPIC_PAGE, requestParams, httpCallBack);
    }

    /**
     * The body fixes tenantId to "community" and objectType to 1, sends dsStatus as operation, and
     * passes objectCreateTime through unchanged.
     */
    public void toLikeStar(String stuId, String objectId, int dsStatus, int objectCreateTime, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        Map<String, Object> map = new HashMap<>();
        map.put("tenantId", "community");
        map.put("objectId", objectId);
        map.put("operation", dsStatus);
        map.put("objectCreateTime", objectCreateTime);
        map.put("objectType", 1);
        httpRequestParams.setJson(JsonUtil.toJson(map));
        sendJsonPost(WORK_LIKE_STAR, httpRequestParams, httpCallBack);
    }
}
