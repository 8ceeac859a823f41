/*
 * Fetches one page of the user's collected items by posting login status, page size and page
 * number through the inherited sendPost; results reach the caller only through the given
 * HttpCallBack.
 */
package com.evrirex.parentsmeeting.modules.personals.http;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.parentsmeeting.modules.personals.config.PersonalsConfig;

/**
 * 我的收藏 http
 */
public class MyLikeHttpManager extends BaseHttpBusiness {

    public MyLikeHttpManager(Context context) {
        super(context);
    }

    /**
     * "stauts" is "2" for a logged-in user and "1" otherwise. For example, page 1 with pageSize 20
     * sends size=20 and page=1 as strings.
     */
    public void getCollectList(int page, int pageSize, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("stauts", AppBll.getInstance().isAlreadyLogin() ? 2 + "" : 1 + "");
        requestParams.addBodyParam("size", pageSize + "");
        requestParams.addBodyParam("page", page + "");
        sendPost(PersonalsConfig.URL_GET_COLLECT_LIST, requestParams, httpCallBack);
    }
}
