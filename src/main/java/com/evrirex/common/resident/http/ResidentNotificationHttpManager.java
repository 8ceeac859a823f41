/*
 * Builds the two POST requests of the resident notification on top of the base HTTP business. One
 * fetches the notification content and sends the device brand and Android API level with it. The
 * other turns a course click's jump key into its target. Both pass the caller's callback straight
 * to sendPost.
 */
package com.evrirex.common.resident.http;

import android.content.Context;
import android.os.Build;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;

/**
 * Requests of the resident notification. The device brand goes along, since the templates that
 * suit a system's notification shade differ by maker.
 */
public class ResidentNotificationHttpManager extends BaseHttpBusiness {

    /**
     * Both URLs are built from the message host in AppConfig when the class initialises; they are
     * static but not final.
     */
    public static String URL_RESIDENT_NOTIFICATION = AppConfig.HTTP_HOST_MSG + "/v1/resident/notification";
    public static String URL_RESIDENT_NOTIFICATION_JUMP = AppConfig.HTTP_HOST_MSG + "/v1/resident/notification/jump";

    public ResidentNotificationHttpManager(Context context) {
        super(context);
    }

    public void getResidentNotification(HttpCallBack httpCallBack) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("brand", getDeviceBrand());
        // The API level goes as its decimal string, e.g. 30 is sent as "30".
        params.addBodyParam("systemVersion", String.valueOf(Build.VERSION.SDK_INT));
        sendPost(URL_RESIDENT_NOTIFICATION, params, httpCallBack);
    }

    public void getResidentNotificationJump(String jumpKey, HttpCallBack httpCallBack) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("jumpKey", jumpKey);
        sendPost(URL_RESIDENT_NOTIFICATION_JUMP, params, httpCallBack);
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
