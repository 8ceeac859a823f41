/*
 * Course-page data store whose network fetch is a plain POST of the given endpoint and params
 * through the shared CtHttpManager; results go to the caller's HttpCallBack.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.store;

import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.parentsmeeting.modules.creative.common.net.http.CtHttpManager;
import com.evrirex.parentsmeeting.modules.creative.common.store.CtLoadDataStore;

/**
 * 课程页的网络请求数据
 */
public class CtLiteracyDetailDataStore extends CtLoadDataStore {

    @Override
    public void obtainNetData(String endPoint, HttpRequestParams httpRequestParams, HttpCallBack httpCallBack) {
        CtHttpManager.getInstance().sendPost(endPoint, httpRequestParams, httpCallBack);
    }
}
