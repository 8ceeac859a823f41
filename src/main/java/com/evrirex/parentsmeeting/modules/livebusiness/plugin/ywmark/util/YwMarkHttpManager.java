/*
 * Builds small parameter maps and sends each as a JSON POST through the injected LiveHttpManager.
 * The URL is supplied by the caller, and the response goes to the given callback.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.util;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.common.http.HttpCallBack;

import java.util.HashMap;
import java.util.Map;

public class YwMarkHttpManager {

    private final LiveHttpManager mHttpManager;

    public YwMarkHttpManager(LiveHttpManager httpManager) {
        this.mHttpManager = httpManager;
    }

    public void getMarkList(String url, int bixId, int planId, HttpCallBack httpCallBack) {
        Map<String, Object> paramsMap = new HashMap<>();
        // The bixId argument is sent under the key bizId.
        paramsMap.put("bizId", bixId);
        // This fixed sourceId of 1 is the only difference from getNoSourceIdMarkList.
        paramsMap.put("sourceId", 1);
        paramsMap.put("planId", planId);
        mHttpManager.sendJsonPost(url, paramsMap, httpCallBack);
    }

    public void getNoSourceIdMarkList(String url, int bixId, int planId, HttpCallBack httpCallBack) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("bizId", bixId);
        paramsMap.put("planId", planId);
        mHttpManager.sendJsonPost(url, paramsMap, httpCallBack);
    }

    public void addWatchTime(String url, int bixId, int planId, int id, HttpCallBack httpCallBack) {
        Map<String, Object> paramsMap = new HashMap<>();
        // Mark id first, then the same bizId, sourceId and planId as getMarkList.
        paramsMap.put("id", id);
        paramsMap.put("bizId", bixId);
        paramsMap.put("sourceId", 1);
        paramsMap.put("planId", planId);
        mHttpManager.sendJsonPost(url, paramsMap, httpCallBack);
    }

    public void deleteMarkPoint(String url, int bixId, int planId, int id, HttpCallBack httpCallBack){
        Map<String, Object> paramsMap = new HashMap<>();
        // Unlike addWatchTime, no sourceId is included.
        paramsMap.put("id", id);
        paramsMap.put("bizId", bixId);
        paramsMap.put("planId", planId);
        mHttpManager.sendJsonPost(url, paramsMap, httpCallBack);
    }

}
