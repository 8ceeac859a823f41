/*
 * Sends the hot-keyword request: the keyword goes into the POST body for the configured search
 * URL, and the raw response goes to the caller's HttpCallBack, leaving parsing to the caller, such
 * as VoiceSearchBll.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.speech.bll;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.parentsmeeting.modules.contentcenter.config.ContentConfig;

public class CourseSearchHttpmanager extends BaseHttpBusiness {
    public CourseSearchHttpmanager(Context mContext) {
        super(mContext);
    }

    /**
     * 获取热词
     *
     * @param keyword
     * @param callBack
     */
    public void getHotKeyword(String keyword, HttpCallBack callBack) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("keyword", keyword);
        sendPost(ContentConfig.URL_SHOP_SEARCH_GETHOTWORD, params, callBack);
    }
}
