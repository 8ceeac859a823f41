/*
 * Builds and sends the login-flow POST requests: the real login that exchanges the
 * unified-registration code, the display-rule query, a profile update, a city lookup by location,
 * grades by province, and a high-school popup query. Each method assembles a new HttpRequestParams
 * and passes it, with an endpoint and the caller's HttpCallBack, to the inherited sendPost.
 * Responses are handled only through that callback.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.http;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.module.fusionlogin.config.Constant;

import java.util.Map;
import java.util.Set;

public class LoginHttpManager extends BaseHttpBusiness {

    public LoginHttpManager(Context context) {
        super(context);
    }

    /**
     * Exposes the context held by the base class.
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * 登录
     *
     * @param passport 统一注册返回的code
     * @param sourceId 渠道信息，"-1"表示没有
     * @param extra    额外的请求参数
     */
    public void requestRealLogin(final String passport, final String sourceUrl, final String userAgent, String
            sourceId,
                                 final Map<String, String> extra,
                                 HttpCallBack callback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("code", passport);
        params.addBodyParam("source_url", sourceUrl);
        params.addHeaderParam("User-Agent", userAgent);

        // Extra entries are added after code and source_url; a null or empty map adds nothing.
        if (extra != null) {
            Set<Map.Entry<String, String>> entrySet = extra.entrySet();
            if (entrySet != null) {
                for (Map.Entry<String, String> entry : entrySet) {
                    params.addBodyParam(entry.getKey(), entry.getValue());
                }
            }
        }
        // Reads a stored source id from ShareDataManager, which is empty when none is stored.
        String openinstallSoureId = ShareDataManager.getInstance().getString("sp_ocpo_openinstall_soure_id", "",
                2);
        // 有渠道信息时上报channelInfo；source_id优先使用openinstall记录的值
        if (!"-1".equals(sourceId)) {
            params.addBodyParam("channelInfo", sourceId);
            if (!TextUtils.isEmpty(openinstallSoureId)) {
                sourceId = openinstallSoureId;
            }
        } else {
            sourceId = openinstallSoureId;
        }

        // Worked cases: sourceId "7" with stored "9" sends channelInfo=7 and source_id=9; "7" with
        // nothing stored sends both as 7; "-1" with nothing stored sends neither. A null sourceId
        // counts as present, so channelInfo is added with null.
        if (!TextUtils.isEmpty(sourceId)) {
            params.addBodyParam("source_id", sourceId);
            XesLog.d("source_id = " + sourceId);
        }


        sendPost(Constant.REAL_LOGIN, params, callback);
    }

    /**
     * 获取展示规则
     */
    public void requestDisplayRule(String codeType, String sourceUrl, String isVisitor, HttpCallBack callback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("code_type", codeType);
        params.addBodyParam("source_url", sourceUrl);
        params.addBodyParam("isVisitor", isVisitor);
        sendPost(Constant.GET_DISPLAY_RULE, params, callback);
    }

    /**
     * 提交资料
     */
    public void updateUserInfo(HttpCallBack callback) {

        // Sends an empty parameter set; nothing from the caller goes into the request except the
        // callback.
        HttpRequestParams params = new HttpRequestParams();
        sendPost(Constant.UPDATE_USER_INFO, params, callback);
    }

    /**
     * @Description: 根据定位获取城市信息
     */
    public void requestCityInfoByLocation(String location, HttpCallBack callback) {
        HttpRequestParams params = new HttpRequestParams();

        params.addBodyParam("location", location);
        sendPost(Constant.GET_CITY_INFO, params, callback);
    }

    /**
     * @Description: 获取省年级
     */
    public void requestGradesByProvince(String provinceId, HttpCallBack callback) {
        HttpRequestParams params = new HttpRequestParams();

        params.addBodyParam("province_id", provinceId);
        sendPost(Constant.GET_GRADES_PROVINCE, params, callback);
    }

    /**
     * 获取高中用户弹窗信息
     */
    public void getHighSchoolDialogInfo(String gradeId, HttpCallBack httpCallBack) {
        HttpRequestParams params = new HttpRequestParams();
        // gradeId is sent only when non-empty, so a null or empty grade gives a request with no
        // body fields.
        if (!TextUtils.isEmpty(gradeId)) {
            params.addBodyParam("gradeId", gradeId);
        }

        // Unlike the other calls, this URL is built from AppConfig.HTTP_HOST_MALL plus a fixed
        // path, not taken from Constant.
        sendPost(AppConfig.HTTP_HOST_MALL + "/app/home/sift/popup", params, httpCallBack);
    }
}
