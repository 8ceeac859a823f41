/*
 * Sends the invite-referrer POST requests: one reads the referrer tied to a phone-number
 * registration, and two bind an invite, one keyed by referPhone and one by mobile. Each call
 * builds a fresh HttpRequestParams, always adds an sGroupId body field, and passes the URL, params
 * and callback to the inherited sendPost; results come back only through the callback.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.http;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.parentsmeeting.module.fusionlogin.config.Constant;

public class InviteReferrerHttpManager extends BaseHttpBusiness {
    /**
     * Group id sent by getRegReferrer, and by the bind calls when the caller passes null or an
     * empty string.
     */
    private final String sGroupId = "21003";

    public InviteReferrerHttpManager(Context context) {
        super(context);
    }

    /**
     * 获取手机号注册返回的referrer对应的手机号
     */
    public void getRegReferrer(HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("sGroupId", sGroupId);

        sendPost(Constant.URL_INVITE_APP_REFERRER, httpRequestParams, httpCallBack);
    }

    public void getInviteAppBind(String referPhone, String sGroupId, HttpCallBack httpCallBack) {
        // The parameter shadows the field, so this.sGroupId is needed to reach the default; for
        // example, passing "" sends sGroupId=21003.
        if (TextUtils.isEmpty(sGroupId)) {
            sGroupId = this.sGroupId;
        }
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("sGroupId", sGroupId);
        httpRequestParams.addBodyParam("referPhone", referPhone);

        sendPost(Constant.URL_INVITE_APP_BIND, httpRequestParams, httpCallBack);
    }

    /**
     * 邀请用户绑定
     */
    public void getInviteAppBindNew(String mobile, String sGroupId, HttpCallBack httpCallBack) {
        if (TextUtils.isEmpty(sGroupId)) {
            sGroupId = this.sGroupId;
        }
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("sGroupId", sGroupId);
        httpRequestParams.addBodyParam("mobile", mobile);

        sendPost(Constant.URL_INVITE_APP_BIND_NEW, httpRequestParams, httpCallBack);
    }
}
