/*
 * Sends the signed request that asks the message service for a live's history file link, posting
 * it through the inherited BaseHttpBusiness JSON post.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.core;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.lib.framework.config.AppBaseInfo;
import com.evrirex.lib.framework.config.AppHostInfo;

import org.xutils.xutils.common.util.MD5;

public class GraffitiDownloadManager extends BaseHttpBusiness {
    public static String HISTORY_BINARY_MESSAGE_BY_LIVE_ID_V4 = "/chat/v4/getHBMessagesFileUrlByLiveId";
    /**
     * Passed by PostHisBinaryMsgHandler as the businessId value.
     */
    public static int BIGLIVE_BIZID_LIVE = 3;

    public GraffitiDownloadManager(Context context) {
        super(context);
    }

    public void postHisBinaryMsg(String appId, String liveId, int bizId, HttpCallBack httpCallBack) {
        String url = AppHostInfo.getHostHbProd() + HISTORY_BINARY_MESSAGE_BY_LIVE_ID_V4;
        // the same seconds value serves as both nonce and timestamp
        long timestamp = System.currentTimeMillis() / 1000;
        StringBuilder urlBuilder = new StringBuilder(url + "?");
        urlBuilder.append("appId=").append(appId).append("&liveId=").append(liveId).append("&businessId=").append(bizId)
                .append("&nonce=")
                .append(timestamp).append("&timestamp=").append(timestamp).append("&signature=");
        StringBuilder signBuilder = new StringBuilder();
        // The signature input is appId, nonce, timestamp and the secret key, each followed by a
        // newline; with appId a and seconds 12345 it reads a, 12345, 12345, key on separate lines,
        // and its MD5 ends the query string.
        signBuilder.append(appId).append("\n").append(timestamp).append("\n").append(timestamp).append("\n")
                .append(AppBaseInfo.getSecretKey()).append("\n");
        urlBuilder.append(MD5.md5(signBuilder.toString()));

        HttpRequestParams requestParams = new HttpRequestParams();
        // The same three values are also sent in the JSON body.
        requestParams.addBodyParam("appId", appId);
        requestParams.addBodyParam("liveId", liveId);
        requestParams.addBodyParam("businessId", String.valueOf(bizId));
        requestParams.addHeaderParam("accept", "application/vnd.msg.legacy+json");
        sendJsonPost(urlBuilder.toString(), requestParams, httpCallBack);
    }

}
