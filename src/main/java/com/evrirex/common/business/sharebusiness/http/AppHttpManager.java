/*
 * Builds and sends the app's shared HTTP requests: startup parameters, update and install-package
 * checks, patch lookup, conversion reporting, config fetches and the message switch. Each method
 * fills a fresh HttpRequestParams with body fields and hands it, with the caller's HttpCallBack,
 * to one of the inherited sendPost, sendJsonPost or sendGet helpers. The methods are independent
 * of each other and keep no state of their own. Responses are handled only by the callback.
 */
package com.evrirex.common.business.sharebusiness.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.sharebusiness.config.ShareBusinessConfig;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.entity.CheckUpdateRequestEntity;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.lib.analytics.umsagent.DeviceInfo;
import com.evrirex.lib.cache.util.XesDeviceInfoUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.AppBaseInfo;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.lib.framework.utils.DeviceUtils;

public class AppHttpManager extends BaseHttpBusiness {

    public AppHttpManager(Context context) {
        super(context);
    }


    /**
     * 请求启动参数
     */
    public void requestAppInitParams(String chineseClassTestStuId, HttpCallBack httpCallBack) {
        // Mixes the caller's id with the logged-in user's stuId from the UserBll singleton, so
        // user info is read at call time and not cached here.
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("enstuId", chineseClassTestStuId);
        httpRequestParams.addBodyParam("userABTestStuId", UserBll.getInstance().getMyUserInfoEntity().getStuId());
        // Total RAM is sent as a decimal string, and the SDK level is concatenated to a string
        // too, so API level 33 becomes "33".
        httpRequestParams.addBodyParam("deviceMemory", Integer.toString(DeviceUtils.getTotalRam(mContext)));
        httpRequestParams.addBodyParam("apiLevel", Build.VERSION.SDK_INT + "");
        sendPost(ShareBusinessConfig.URL_APP_REQUEST_INIT_PARAMS, httpRequestParams, httpCallBack);
    }

    /**
     * 检查更新
     */
    public void checkUpdates(CheckUpdateRequestEntity checkUpdateRequestEntity, HttpCallBack httpCallBack) {
        // Unlike the startup request, this one goes out through sendJsonPost, and most of its
        // fields are copied one to one from the request entity.
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("shendunAppId", AppSDkInfo.getShenDunId());
        httpRequestParams.addBodyParam("shendunClientVersion", checkUpdateRequestEntity.getShendunClientVersion());
        httpRequestParams.addBodyParam("shendunModel", checkUpdateRequestEntity.getShendunModel());
        httpRequestParams.addBodyParam("shendunCity", checkUpdateRequestEntity.getShendunCity());
        httpRequestParams.addBodyParam("shendunSystemVersion", checkUpdateRequestEntity.getShendunSystemVersion());
        httpRequestParams.addBodyParam("shendunOperator", checkUpdateRequestEntity.getShendunOperator());
        httpRequestParams.addBodyParam("shendunGrade", checkUpdateRequestEntity.getShendunGrade());
        httpRequestParams.addBodyParam("shendunSubject", checkUpdateRequestEntity.getShendunSubject());
        httpRequestParams.addBodyParam("shendunChannelName", checkUpdateRequestEntity.getShendunChannelName());
        httpRequestParams.addBodyParam("shendunDeviceId", checkUpdateRequestEntity.getShendunDeviceId());
        // The extend field is optional: TextUtils.isEmpty treats both null and "" as empty, and in
        // either case the key is left out of the body entirely.
        if (!TextUtils.isEmpty(checkUpdateRequestEntity.getShendunExtend())) {
            httpRequestParams.addBodyParam("shendunExtend", checkUpdateRequestEntity.getShendunExtend());
        }
        // CPU and native library type are read through the global ContextManager context rather
        // than mContext, so these two fields do not depend on which context built this manager.
        httpRequestParams.addBodyParam("shendunxcp", XesDeviceInfoUtils.getCpu(ContextManager.getContext()));
        httpRequestParams.addBodyParam("shendunxso", XesDeviceInfoUtils.getSoType(ContextManager.getContext()));

        sendJsonPost(ShareBusinessConfig.URL_CHECK_UPDATE, httpRequestParams, httpCallBack);
    }

    /**
     * 获取安装包地址
     */
    public void getApkURL(String channelName, HttpCallBack httpCallBack) {
        // Reuses the same app id and the same CPU and native library fields as checkUpdates, but
        // sends the channel under the key "channel".
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("appId", AppSDkInfo.getShenDunId());
        httpRequestParams.addBodyParam("channel", channelName);
        httpRequestParams.addBodyParam("shendunxcp", XesDeviceInfoUtils.getCpu(ContextManager.getContext()));
        httpRequestParams.addBodyParam("shendunxso", XesDeviceInfoUtils.getSoType(ContextManager.getContext()));
        sendJsonPost(ShareBusinessConfig.URL_CHECK_PART_UPDATE, httpRequestParams, httpCallBack);
    }

    /**
     * 查询补丁信息
     *
     * @param stuId
     * @param longVersionName
     */
    public void getPatchInfo(String stuId, String patchId, String longVersionName, HttpCallBack httpCallBack) {
        // The version argument is sent under the key "versionId".
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("stuId", stuId);
        httpRequestParams.addBodyParam("patchId", patchId);
        httpRequestParams.addBodyParam("versionId", longVersionName);
        sendPost(ShareBusinessConfig.APP_GET_PATCH, httpRequestParams, httpCallBack);
    }

    /**
     * 上报 OCPD 转化信息
     */
    public void requestOppoOcpd(String oaid, String imei, String pkg, String targetGradeCode, int toType, String from, String oppo_extend_info, HttpCallBack httpCallBack) {
        // Only sent when AppBaseInfo.isWxAPP() is true. Otherwise the method returns without any
        // request, and httpCallBack is never called.
        if (AppBaseInfo.isWxAPP()) {
            HttpRequestParams httpRequestParams = new HttpRequestParams();
            // Arguments are sent under the server's field names. For example, targetGradeCode goes
            // out as cvTimestamp, from as channelPackage and oppo_extend_info as callBack, and
            // toType is turned into a string.
            httpRequestParams.addBodyParam("imei", imei);
            httpRequestParams.addBodyParam("appPackage", pkg);
            httpRequestParams.addBodyParam("cvTimestamp", targetGradeCode);
            httpRequestParams.addBodyParam("cvType", toType + "");
            httpRequestParams.addBodyParam("channelPackage", from);
            httpRequestParams.addBodyParam("oaid", oaid);
            httpRequestParams.addBodyParam("callBack", oppo_extend_info);
            sendPost(ShareBusinessConfig.URL_HUAWEI_CLIENTOCPD, httpRequestParams, httpCallBack);
        }
    }

    /**
     * @param httpCallBack
     */
    public void getChildCount(HttpCallBack httpCallBack) {
        // No parameters are added; the request relies on whatever the base class attaches.
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        sendGet(ShareBusinessConfig.URL_GET_CHILDCOUNT, httpRequestParams, httpCallBack);
    }

    /**
     * @param httpCallBack
     */
    public void getShowLoockAroud(HttpCallBack httpCallBack) {
        // An empty POST, the same pattern as getChildCount but sent with sendPost.
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        sendPost(ShareBusinessConfig.URL_GET_SHOW_LOOKAROUND, httpRequestParams, httpCallBack);
    }

    /**
     * 浏览器基本功能配置
     *
     * @param httpCallBack
     */
    public void getBrowserConfig(HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // getBrowserConfig, getAppConfig and getDemotionConfig all hit the same config URL and
        // differ only in the appid value. lastDataVersion is always the constant "0".
        httpRequestParams.addBodyParam("appid", "AndroidWebViewConfig");
        httpRequestParams.addBodyParam("lastDataVersion", "0");
        sendPost(AppConfig.HOST_MAIN_STANDARD + "/appbaseapi/v1/app/config", httpRequestParams, httpCallBack);
    }


    /**
     * 获取app基本功能配置
     *
     * @param httpCallBack
     */
    public void getAppConfig(HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("appid", "androidappconfig");
        httpRequestParams.addBodyParam("lastDataVersion", "0");
        sendPost(AppConfig.HOST_MAIN_STANDARD + "/appbaseapi/v1/app/config", httpRequestParams, httpCallBack);
    }

    /**
     * 获取降级配置
     *
     * @param httpCallBack
     */
    public void getDemotionConfig(HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("appid", "androidDemotionConfig");
        httpRequestParams.addBodyParam("lastDataVersion", "0");
        sendPost(AppConfig.HOST_MAIN_STANDARD + "/appbaseapi/v1/app/config", httpRequestParams, httpCallBack);
    }

    /**
     * 更新消息开关
     * @param httpCallBack
     */
    public void updateMsgTurnSwitch(String bydSwitch, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // The user id comes from the current UserBll user and the device id from DeviceInfo. The
        // switch value is passed through unchanged, and device is the fixed string "7".
        httpRequestParams.addBodyParam("userId",UserBll.getInstance().getMyUserInfoEntity().getStuId());
        httpRequestParams.addBodyParam("deviceId",DeviceInfo.getDeviceId());
        httpRequestParams.addBodyParam("switch",bydSwitch);
        httpRequestParams.addBodyParam("device","7");
        sendPost(ShareBusinessConfig.URL_POST_MSG_TURN, httpRequestParams, httpCallBack);
    }
}
