/*
 * Answers requests that Flutter pages send over FlutterBoost's event channel: application actions,
 * user info, app info, and HTTP calls carried out by the native network stack. init registers four
 * listeners and stores the ListenerRemover each one returns. release calls those removers and
 * clears the fields. Each listener replies through FlutterBridgeUtils.sendEventToFlutter under the
 * same event name it listens on, so Flutter pairs replies with requests by event name. Network
 * replies also carry the request URL.
 */
package com.evrirex.flutterbridge.bridge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.idlefish.flutterboost.EventListener;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.ListenerRemover;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.PzcenterBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.flutterbridge.http.HttpManager;
import com.evrirex.flutterbridge.utils.FlutterBridgeUtils;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.AppBaseInfo;
import com.evrirex.lib.framework.config.SDKInfo;
import com.evrirex.lib.log.Loger;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class FlutterEventReceiver {

    private static final String TAG = FlutterEventReceiver.class.getSimpleName();

    /**
     * Each listener has its own remover. A null field means the listener is not registered, and
     * the unregister methods check for that.
     */
    private ListenerRemover applicationLR = null;
    private ListenerRemover userInfoLR = null;
    private ListenerRemover getAppInfoLR = null;
    private ListenerRemover netWorkLR = null;

    /* 请求管理 */
    private HttpManager homeHttpManager = null;

    private FlutterEventReceiver() {

    }

    /**
     * The JVM initialises the holder class on the first getInstance call. This gives one lazily
     * built instance without explicit locking.
     */
    private static final class InstanceHolder {
        private static final FlutterEventReceiver INSTANCE = new FlutterEventReceiver();
    }

    public static FlutterEventReceiver getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void init() {
        registApplicationEvent();
        registGetUserInfo();
        registGetAppInfo();
        registHttpRequest();
    }

    private void registApplicationEvent() {
        EventListener listener = (eventName, eventArgs) -> {
            // type selects the action. "getAppInfo" replies on applicationEvent with {type,
            // arguments:{appVersionNumber}}. "jumpToAppStore" runs the update check. Any other
            // type is ignored.
            String type = (String) eventArgs.get("type");
            if (type.equals("getAppInfo")) {
                Map<Object, Object> args = new HashMap<>();
                Map<Object, Object> info = new HashMap<>();
                args.put("type", "getAppInfo");
                info.put("appVersionNumber", AppUtils.getAppVersionCode(ContextManager.getContext()));
                args.put("arguments", info);
                FlutterBridgeUtils.sendEventToFlutter("applicationEvent", args);
            } else if (type.equals("jumpToAppStore")) {
                // checkUpdate is passed false, and its callback does nothing, so no reply goes
                // back to Flutter for this action.
                AppBll.getInstance().checkUpdate(false, new AbstractBusinessDataCallBack() {
                    @Override
                    public void onDataSucess(Object... objects) {
                    }
                });
            }

        };
        this.applicationLR = FlutterBoost.instance().addEventListener("applicationEvent", listener);
    }

    private void registGetUserInfo() {
        EventListener listener = (eventName, eventArgs) -> {
            Loger.d(TAG, "registGetUserInfo onEvent:" + eventName);
            // Login state and user data are read fresh for each event. The user fields are added
            // only when the user is logged in. Otherwise the map holds only the login flag and the
            // channel entries.
            MyUserInfoEntity entity = UserBll.getInstance().getMyUserInfoEntity();
            Map<Object, Object> map = new HashMap<>();
            boolean alreadyLogin = AppBll.getInstance().isAlreadyLogin();
            map.put("isLogInStatus", alreadyLogin);
            if (alreadyLogin) {
                map.put("userId", entity.getStuId());
                map.put("userNickName", entity.getNickName());
                map.put("userRealName", entity.getRealName());
                map.put("sex\tString", entity.getSex());
                map.put("sex", entity.getSex());
                map.put("userHead", entity.getHeadImg());
                map.put("userBigHead", entity.getHeadImg());
                map.put("defend_phone", entity.getMobile());

            }
            Loger.d(TAG, "commentHW:" + PzcenterBll.getInstance().getConfigure("commentHW"));
            // appChannelType is 0 for any channel whose name does not contain "huawei". It is also
            // 0 when the remote setting commentHW is exactly "true". Otherwise it is 1. For
            // example, channel "huawei" with commentHW unset or "false" gives 1.
            if (!AppBll.getAppChannel().contains("huawei") || TextUtils.equals("true", PzcenterBll.getInstance().getConfigure("commentHW"))) {
                Loger.d(TAG,"commentHW: open");
                map.put("appChannelType", 0) ;
            } else {
                Loger.d(TAG,"commentHW: closed");
                map.put("appChannelType", 1) ;
            }
            map.put("appChannel", AppBll.getAppChannel());
            FlutterBridgeUtils.sendEventToFlutter("GetUserInfo", map);
        };
        this.userInfoLR = FlutterBoost.instance().addEventListener("GetUserInfo", listener);
    }


    private void registGetAppInfo() {
        EventListener listener = (key, arguments) -> {
            Map<Object, Object> arg = new HashMap<>();
            arg.put("appName", SDKInfo.appName);
            AppBll.getInstance();
            arg.put("appChannel", AppBll.getAppChannel());
            arg.put("appDomain", "");
            arg.put("appVersion", AppUtils.getAppVersionName(BaseApplication.getContext()));
            arg.put("userUrl", AppBaseInfo.getUserAgreement(false));
            arg.put("privacyUrl", AppBaseInfo.getPrivacyHtml(false));
            arg.put("childPolicyUrl", AppBaseInfo.getChildrenAgreement(false));
            // This URL is the fixed constant below, while the user, privacy and children agreement
            // URLs come from AppBaseInfo.
            arg.put("trainProtocolUrl", URL_CONTRACT_HTML);
            arg.put("copyrightName", SDKInfo.appName + " 版权所有");
            // The year is read from the device clock each time a reply is built.
            arg.put("copyrightReservedDes", "Copyright © " + Calendar.getInstance().get(Calendar.YEAR) + " " +
                    AppBaseInfo.getCopyRight() + " All  Rights Reserved");
            FlutterBridgeUtils.sendEventToFlutter("GetAppInfo", arg);
        };
        this.getAppInfoLR = FlutterBoost.instance().addEventListener("GetAppInfo", listener);
    }

    public static final String URL_CONTRACT_HTML = "https://h5.vendor.example/contract.html";

    private void registHttpRequest() {
        if (homeHttpManager == null) {
            homeHttpManager = new HttpManager(BaseApplication.getContext());
        }
        EventListener listener = new EventListener() {
            @Override
            public void onEvent(String eventName, Map<Object, Object> arguments) {

                Loger.d(TAG, "registHttpRequest onEvent:" + eventName);
                // Expected arguments are url, requestType (1 means GET), isJsonRequest (a Boolean;
                // absent means false) and params (used only when it is a Map). The casts assume
                // those types, so a wrongly typed value throws inside the listener and no request
                // is sent.
                final String url = (String) arguments.get("url");
                Integer requestType = (Integer) arguments.get("requestType");
                Object objectBody = arguments.get("isJsonRequest");
                boolean isJsonRequest=false;
                if(objectBody!=null){
                    isJsonRequest= (boolean)objectBody;
                }

                Object objectParams = arguments.get("params");
                HttpRequestParams httpRequestParams = new HttpRequestParams();
                //参数为Map时逐项加入请求体

                if (objectParams instanceof Map<?, ?>) {
                    Map<Object, Object> param = (Map<Object, Object>) objectParams;
                    Loger.d(TAG, "Key:" + eventName + " url:" + url);
                    // Every value is sent as its toString(), and a null value becomes "" in both
                    // branches. JSON and form requests therefore build the same parameters, and
                    // only the send method chosen below differs.
                    for (Map.Entry<Object, Object> entry : param.entrySet()) {

                        if(isJsonRequest){
                            httpRequestParams.addBodyParam(entry.getKey().toString(), entry.getValue() != null ? entry.getValue().toString() : "");
                        }else {
                            if(entry.getValue()!=null){
                                httpRequestParams.addBodyParam(entry.getKey().toString(), entry.getValue().toString());
                            }else {
                                httpRequestParams.addBodyParam(entry.getKey().toString(), "");
                            }
                        }
                    }
                }
                // Each outcome replies on "NetWork" with the request url. errorType tells the
                // outcomes apart: 0 is success, 1 is a business error returned by the server, and
                // 2 is a transport failure.
                HttpCallBack callBack = new HttpCallBack(false) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        Map<Object, Object> args = new HashMap<>();
                        args.put("url", url);
                        args.put("code", 1);
                        args.put("desc", "成功");
                        args.put("errorType",0);
                        Object jsonData;
                        // The response JSON is re-parsed into a Map so that it crosses the channel
                        // as a structured value. If that parse throws, the raw JSON text is sent
                        // instead.
                        try {
                            jsonData = JSONObject.parseObject(responseEntity.getJsonObject().toString(),
                                    new TypeReference<Map<String, Object>>() {
                                    });
                        } catch (Exception e) {
                            jsonData = responseEntity.getJsonObject().toString();
                        }
                        args.put("data", jsonData);
                        Loger.d(TAG, "onPmSuccess1:" + responseEntity.getResult());

                        FlutterBridgeUtils.sendEventToFlutter("NetWork", args);
                        Loger.d(TAG, "onPmSuccess2:" + url);
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        super.onPmFailure(error, msg);
                        Map<Object, Object> args = new HashMap<>();
                        args.put("url", url);
                        args.put("code", 0);
                        args.put("desc", msg);
                        args.put("errorType",2);
                        FlutterBridgeUtils.sendEventToFlutter("NetWork", args);
                        Loger.d(TAG, "onPmFailure:" + url);
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        super.onPmError(responseEntity);
                        Map<Object, Object> args = new HashMap<>();
                        args.put("url", url);
                        args.put("code", responseEntity.getBusinessCode());
                        args.put("desc", responseEntity.getErrorMsg());
                        args.put("errorType",1);
                        FlutterBridgeUtils.sendEventToFlutter("NetWork", args);
                        Loger.d(TAG, "onPmError:" + url);
                    }
                };

                // GET is used whenever requestType is 1, even if isJsonRequest is true. Otherwise
                // the JSON flag picks a JSON POST over a form POST. The null check comes first so
                // that a missing requestType is not unboxed.
                if (requestType!=null&&requestType == 1) {
                    homeHttpManager.sendGet(url, httpRequestParams, callBack);
                } else if (isJsonRequest) {
                    homeHttpManager.sendJsonPost(url, httpRequestParams, callBack);
                } else {
                    homeHttpManager.sendPost(url, httpRequestParams, callBack);
                }
            }
        };
        this.netWorkLR = FlutterBoost.instance().addEventListener("NetWork", listener);
    }




    /**
     * Each unregister method removes its listener at most once and then clears the field, so
     * repeated calls do nothing.
     */
    private void unregistHttpRequest() {
        if (null != this.netWorkLR) {
            this.netWorkLR.remove();
            this.netWorkLR = null;
        }
    }

    private void unRegistApplicationEvent() {
        if (null != this.applicationLR) {
            this.applicationLR.remove();
            this.applicationLR = null;
        }
    }

    private void unregistGetUserInfo() {
        if (null != this.userInfoLR) {
            this.userInfoLR.remove();
            this.userInfoLR = null;
        }
    }

    private void unregistGetAppInfo() {
        if (null != this.getAppInfoLR) {
            this.getAppInfoLR.remove();
            this.getAppInfoLR = null;
        }
    }

    /**
     * The four removals are independent, so their order does not matter. A later init registers
     * fresh listeners and reuses the existing homeHttpManager.
     */
    public void release() {
        unRegistApplicationEvent();
        unregistGetUserInfo();
        unregistGetAppInfo();
        unregistHttpRequest();
    }
}
