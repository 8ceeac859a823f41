/*
 * Requests one page of answers for an item with a GET to the HTTP_GALAXY host through
 * BaseHttpBusiness. The reply goes to the caller's HttpCallBack, which does all response handling.
 */
package com.evrirex.contentcommon.http;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;

public class AnswserHttpManager extends BaseHttpBusiness{
    public AnswserHttpManager(Context mContext) {
        super(mContext);
    }

    /**
     * 查询回答列表数据
     */
    public void getAnswerList(String itemId,int page,HttpCallBack httpCallBack){
        String url = AppConfig.HTTP_GALAXY + "/Detail/Question/newAnswerList";
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("item_id", itemId);
        // The page number is sent as its decimal string, e.g. 2 becomes "2".
        requestParams.addBodyParam("page", page+"");
        sendGet(url,requestParams,httpCallBack);
    }
}
