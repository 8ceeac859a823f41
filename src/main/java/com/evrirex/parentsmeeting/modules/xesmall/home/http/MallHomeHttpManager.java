/*
 * Posts to a URL the caller supplies, with only the shared mall headers (user id and client
 * version) as params, and passes the caller's callback to sendPost.
 */
package com.evrirex.parentsmeeting.modules.xesmall.home.http;

import android.content.Context;

import com.evrirex.common.http.HttpCallBack;

public class MallHomeHttpManager extends MallBaseHttpBusiness {
    public MallHomeHttpManager(Context context) {
        super(context);
    }

    public void getSchemeRequestInterface(String url, HttpCallBack httpCallBack) {
        sendPost(url, getHttpParameter(), httpCallBack);
    }
}
