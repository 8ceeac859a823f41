/*
 * Models the request for sending a chat message and builds the shared header and parameter map
 * that goes with it. The instance fields hold one message (method, user, body, local and previous
 * message ids, uuid, common map). The static getCommon creates a new map on each call from app,
 * login, analytics, region, grade, device and version state held in singletons. Most optional keys
 * are added only when their source value is non-empty, so callers cannot count on any one of them
 * being present.
 */
package com.evrirex.common.irc.cn.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.garrora.user.fusion.manager.TalAccSdk;
import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.UserSettingsManager;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.business.province.XesProvinceUtils;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.analytics.umsagent.DeviceInfo;
import com.evrirex.lib.analytics.umsagent.UmsConstants;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.framework.config.SDKInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 发送消息请求数据结构
 */
public class MsgSendReqStruct {

    public String method;
    public String userId;
    public MsgSendBody body;
    public long localMsgId;
    public long preMsgId;
    public String uuid;
    /**
     * Starts as an empty map, so a new struct never has a null common; getCommon returns its own
     * new map and does not write to this field.
     */
    public Map<String, String> common = new HashMap<>();//pair

    @Override
    public String toString() {
        return "MsgSendReqStruct{" +
                "method='" + method + '\'' +
                ", userId='" + userId + '\'' +
                ", body=" + body +
                ", localMsgId=" + localMsgId +
                ", preMsgId=" + preMsgId +
                ", uuid='" + uuid + '\'' +
                ", common=" + common +
                '}';
    }

    /**
     * Message payload nested in the request; msgType and content are what is sent, and the other
     * fields are copied into toString as is.
     */
    public static class MsgSendBody {
        public String sid;
        public int msgType; // 消息类型
        public String content; // 消息内容
        public String appVersionNumber; //APP版本号
        public String height;
        public String width;
        public String voiceType;
        public int duration;

        @Override
        public String toString() {
            return "MsgSendBody{" +
                    "sid='" + sid + '\'' +
                    ", msgType=" + msgType +
                    ", content='" + content + '\'' +
                    ", appVersionNumber='" + appVersionNumber + '\'' +
                    ", height='" + height + '\'' +
                    ", width='" + width + '\'' +
                    ", voiceType='" + voiceType + '\'' +
                    ", duration=" + duration +
                    '}';
        }
    }
    /**
     * 获取通用的请求串
     */
    public static Map<String, String> getCommon(Context context) {
        Map<String, String> mCommon = new HashMap<>();
        // Previous log id comes from shared data under AppConfig.SP_HTTP_PRE_LOG_ID with an empty
        // default, so "prelogid" is sent only once something has been stored there.
        String preLogId = ShareDataManager.getInstance().getString(AppConfig.SP_HTTP_PRE_LOG_ID, "", 2);
        if (!TextUtils.isEmpty(preLogId)) {
            mCommon.put("prelogid", preLogId);
        }
        String cookieName = "Cookie";
        // Collects "name=value;" pairs for the Cookie entry; for example xesId "abc" and a
        // logged-in token "t" give "xes_rfh=abc;tal_token=t;".
        StringBuffer cookStr = new StringBuffer();
        String xesId = AppBll.getInstance().getXesId();
        //客户端
        String xesIdName = "xes_rfh";
        if (!TextUtils.isEmpty(xesId)) {
            cookStr.append(xesIdName);
            cookStr.append("=");
            cookStr.append(xesId);
            cookStr.append(";");
            mCommon.put(cookieName, "xesId=" + xesId);
        }

        if (AppBll.getInstance().isAlreadyLogin()) {//已经登录需要传token
            //tal_token
            cookStr.append("tal_token");
            cookStr.append("=");
            cookStr.append(UserBll.getInstance().getTalToken());
            cookStr.append(";");
        }

        // With no xesId and no login nothing was appended, and the Cookie key is set only if the
        // branch above put it there.
        if (!TextUtils.isEmpty(cookStr)) {
            mCommon.put(cookieName, cookStr.toString());
        }

        // Interface name passed to UmsConstants, both to create the data log id and to record this
        // call against the page.
        String s = "sendMsg";

        //日志上传
        String logId = "";
        if (!TextUtils.isEmpty(s)) {
            String datalogid = "";
            UmsConstants.LogIdData logIdData = null;
            if (!TextUtils.isEmpty(s)) {
                datalogid = UmsConstants.initDataLogID(s);
                // Page data is added only for an Activity context, with the Activity's simple
                // class name as pageid; an Application context gets none of logid, requesttime,
                // datalogid or pageid.
                if (context instanceof Activity) {
                    String pageid = context.getClass().getSimpleName();
                    logIdData = UmsConstants.getLogIdByPageName(pageid);
                    UmsConstants.addInterfaceResult(pageid, s, datalogid);
                    // logid and requesttime are added together, and only when the page has a
                    // non-empty current log id; requesttime is epoch milliseconds as text.
                    if (logIdData != null && !TextUtils.isEmpty(logIdData.getCurLogID())) {
                        logId = logIdData.getCurLogID();
                        mCommon.put("logid", logId);
                        mCommon.put("requesttime", "" + System.currentTimeMillis());
                    }
                    mCommon.put("datalogid", datalogid);
                    mCommon.put("pageid", pageid);
                }
            }
            // datalogid is created before the Activity check, so traceId is still set for a
            // non-Activity context. When DEBUG_ENV_ID is non-empty it is prefixed, e.g. "dev_"
            // plus "X" gives "dev_X".
            if (!TextUtils.isEmpty(datalogid)) {
                if (TextUtils.equals(BaseHttpBusiness.DEBUG_ENV_ID, "") || TextUtils.isEmpty(BaseHttpBusiness.DEBUG_ENV_ID)) {
                    mCommon.put("traceId", datalogid);
                } else {
                    mCommon.put("traceId", BaseHttpBusiness.DEBUG_ENV_ID + datalogid);
                }
            }
            mCommon.put("rpcId", "1");
        }
        boolean login = AppBll.getInstance().isAlreadyLogin();
        String province = "";
        // A logged-in user's province comes from user settings for the profile's area code, or ""
        // when there is no profile; otherwise the selected province id is used.
        if (login) {
            String region = UserBll.getInstance().getMyUserInfoEntity() == null ? "" : UserBll.getInstance().getMyUserInfoEntity().getAreaCode();
            province = UserSettingsManager.getInstance().getUserSettingsProvince(region);
        } else {
            province = XesProvinceUtils.getSelectProvinceId();
        }
        // An empty value or "0" leaves the key out; the grade check below follows the same rule.
        if (!TextUtils.isEmpty(province) && !"0".equals(province)) {
            mCommon.put("X-Region", province);
        }
        String grade = XesGradeUtils.getSelectGradeId();
        if (!TextUtils.isEmpty(grade) && !"0".equals(grade)) {
            mCommon.put("X-Grade", grade);
        }
        // The same app UUID is sent as both device_token and identifierForClient.
        mCommon.put("device_token", AppBll.getInstance().getAppInfoEntity().getAppUUID());
        // enstuId needs both a login and a loaded profile.
        if (UserBll.getInstance().getMyUserInfoEntity() != null && login) {
            mCommon.put("enstuId", UserBll.getInstance().getMyUserInfoEntity().getEnstuId());
        }
        // The device id is read only after that SDK reports it is initialised.
        if (TalAccSdk.getInstance().isInited()) {
            mCommon.put("talaccsdkDeviceId", TalAccSdk.getInstance().getDeviceId());
        }
        mCommon.put("appVersionNumber", "" + AppUtils.getAppVersionCode(context));
        mCommon.put("appVersion", AppUtils.getAppVersionName(context));
        mCommon.put("systemVersion", DeviceInfo.getOsVersion());
        mCommon.put("systemName", "android");
        mCommon.put("deviceModel", DeviceInfo.getDeviceProduct());
        //子版本号标识
        mCommon.put("subAppVerCode", AppConfig.APP_SUB_VERSION_CODE);

        mCommon.put("identifierForClient", AppBll.getInstance().getAppInfoEntity().getAppUUID());

        //手机渠道
        mCommon.put("appChannel", AppBll.getInstance().getAppChannel());
        //业务线标记
        mCommon.put("X-Businessline-Id", SDKInfo.businessLineId);
        //主业务id
        mCommon.put("mainBusinessId",  "10");

        return mCommon;
    }
}
