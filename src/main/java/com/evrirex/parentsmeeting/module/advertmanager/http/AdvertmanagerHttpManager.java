/*
 * Sends advert requests to the advert search URL. Both methods build the same POST body: slot id
 * or id list, optional count, user id, info, client and a first-registration flag. They differ
 * only in the slot parameter name.
 */
package com.evrirex.parentsmeeting.module.advertmanager.http;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.util.LoginEnter;
import com.evrirex.parentsmeeting.module.advertmanager.config.AdvertmanagerConfig;

/**
 * 类描述：网络请求
 */

public class AdvertmanagerHttpManager extends BaseHttpBusiness {
    public AdvertmanagerHttpManager(Context context) {
        super(context);
    }

    /**
     * @param adslotUniid adslotUniid 广告位唯一标识
     * @param advertNum  advertNum 广告位返回条数
     */
    public void getAdert(int adslotUniid, int advertNum, String info, String client, HttpCallBack callBack) {
        // Request for a single slot, sent under "adslot_uniid".
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("adslot_uniid", adslotUniid + "");
        // "0" stands in for the user id when no one is logged in.
        String userId = "0";
        if (AppBll.getInstance().isAlreadyLogin()) {
            userId = UserBll.getInstance().getMyUserInfoEntity().getStuId();
        }
        // A count of 0 omits "advert_num", leaving the count to the server.
        if (advertNum != 0) {
            httpRequestParams.addBodyParam("advert_num", advertNum + "");
        }
        httpRequestParams.addBodyParam("user_id", userId);
        httpRequestParams.addBodyParam("info", info);
        httpRequestParams.addBodyParam("client", client);
        // When user info is available, "is_first_register" is 1 if the login code type equals
        // LOGIN_TYPE_REGIST and 0 otherwise; the key is left out when the info is null.
        MyUserInfoEntity mUserInfoEntity = UserBll.getInstance().onlyGetMyUserInfoEntity();
        if (mUserInfoEntity != null) {
            String isFirst = "" + (mUserInfoEntity.getCode_type() == LoginEnter.LOGIN_TYPE_REGIST ? 1 : 0);
            httpRequestParams.addBodyParam("is_first_register", isFirst);
        }
        sendPost(AdvertmanagerConfig.URL_ADVERTMANAGER_ADS_V1_SEARCH, httpRequestParams, callBack);
    }
    /**
     * Same body as getAdert, but it sends a caller-built list string under "adslot_uniid_list".
     */
    public void getAdvert(String adslotUniidList, int advertNum, String info, String client, HttpCallBack callBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("adslot_uniid_list", adslotUniidList);
        String userId = "0";
        if (AppBll.getInstance().isAlreadyLogin()) {
            userId = UserBll.getInstance().getMyUserInfoEntity().getStuId();
        }
        if (advertNum != 0) {
            httpRequestParams.addBodyParam("advert_num", advertNum + "");
        }
        httpRequestParams.addBodyParam("user_id", userId);
        httpRequestParams.addBodyParam("info", info);
        httpRequestParams.addBodyParam("client", client);
        MyUserInfoEntity mUserInfoEntity = UserBll.getInstance().onlyGetMyUserInfoEntity();
        if (mUserInfoEntity != null) {
            String isFirst = "" + (mUserInfoEntity.getCode_type() == LoginEnter.LOGIN_TYPE_REGIST ? 1 : 0);
            httpRequestParams.addBodyParam("is_first_register", isFirst);
        }
        sendPost(AdvertmanagerConfig.URL_ADVERTMANAGER_ADS_V1_SEARCH, httpRequestParams, callBack);
    }
}
