package com.evrirex.common.redpoint.http;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.redpoint.entity.ObserverData;
import com.evrirex.common.util.GSONUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests of the digit red points: the red points of the user's function points, what the user
 * did with one (shown, clicked, viewed, closed), and the reset of the launcher badge number.
 */
public class DigitRedPointMsgHttpManager extends BaseHttpBusiness {

    public static String URL_RED_POINT_LIST = AppConfig.HTTP_HOST_MSG + "/v1/redpoint/list";
    public static String URL_RED_POINT_STATUS = AppConfig.HTTP_HOST_MSG + "/v1/redpoint/status";
    public static String URL_RESET_BADGE = AppConfig.HTTP_HOST_MSG + "/v1/message/badge/reset";

    public static final int STATUS_SHOW = 1;
    public static final int STATUS_CLICK = 2;
    public static final int STATUS_VIEW = 3;
    public static final int STATUS_CLOSE = 4;

    public DigitRedPointMsgHttpManager(Context context) {
        super(context);
    }

    /**
     * @param functionIds comma-separated function points; empty for all of them
     */
    public void getRedPointList(String functionIds, HttpCallBack httpCallBack) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("functionIds", functionIds);
        sendPost(URL_RED_POINT_LIST, params, httpCallBack);
    }

    /**
     * @param msgId    the message, or empty for all red points of the function point
     * @param status   one of the STATUS_ values
     * @param location where it happened: 1 bubble, 2 tab, 0 elsewhere
     */
    public void syncRedPointStatus(String functionId, String msgId, int status, int location,
                                   HttpCallBack httpCallBack) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("functionId", functionId);
        params.addBodyParam("msgId", msgId);
        params.addBodyParam("status", String.valueOf(status));
        params.addBodyParam("location", String.valueOf(location));
        sendPost(URL_RED_POINT_STATUS, params, httpCallBack);
    }

    public void resetUserBadageNum(HttpCallBack httpCallBack) {
        sendPost(URL_RESET_BADGE, new HttpRequestParams(), httpCallBack);
    }

    /**
     * The red points of a list answer: {"list": [ObserverData...]}.
     */
    public static List<ObserverData> parseRedPointList(Object jsonObject) {
        if (!(jsonObject instanceof JSONObject)) {
            return new ArrayList<>();
        }
        JSONArray list = ((JSONObject) jsonObject).optJSONArray("list");
        if (list == null) {
            return new ArrayList<>();
        }
        List<ObserverData> data = GSONUtil.fromJsonList(list.toString(), ObserverData.class);
        return data != null ? data : new ArrayList<ObserverData>();
    }
}
