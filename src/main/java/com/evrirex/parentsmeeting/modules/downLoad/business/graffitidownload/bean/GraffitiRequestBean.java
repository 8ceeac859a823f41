/*
 * Carries one planId's download request through the handler chain: handlers read and overwrite
 * url, and errorUrl is fixed at construction as a fallback link.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.bean;

import com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.core.GraffitiDownloadManager;

//下载请求bean
public class GraffitiRequestBean {
    public static final String BASE_PREFIX = "https://static.example/history-binary-messages/";
    public static final String BASE_SUFFIX = ".zip";
    //下载链接，由接口返回
    public String url;
    public String errorUrl; //基于planId的兜底ZIP下载链接，当接口请求失败时使用
    //planId = liveId
    public String planId;
    public GraffitiDownloadManager mHttpManager;


    public GraffitiRequestBean(String planId,GraffitiDownloadManager manager) {
        this.planId = planId;
        this.mHttpManager = manager;
        // For planId "42" this yields BASE_PREFIX + "42" + ".zip".
        this.errorUrl =  BASE_PREFIX + planId + BASE_SUFFIX;
    }
}
