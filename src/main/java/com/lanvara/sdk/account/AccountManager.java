package com.lanvara.sdk.account;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanvara.basic.bean.ResultSupport;
import com.lanvara.basic.net.HttpRequest;
import com.lanvara.basic.net.ResultListener;
import com.lanvara.basic.net.SdcardDataBuilder;
import com.lanvara.sdk.AccountUtil;
import com.lanvara.sdk.SDKConfig;
import com.lanvara.sdk.SharedPreferencesUtil;
import com.lanvara.sdk.bean.GlobalVars;

import java.util.HashMap;
import java.util.Map;

/**
 * The account at the device service: login, the stored session, the device and the push token.
 */
public class AccountManager {

    private static final String TAG = "StpAccountManager";

    private static final String API_LOGIN = "/app/login";
    private static final String API_PUSH_TOKEN = "/app/push-token";

    public AccountManager(Context context) {
        if (context != null && HttpRequest.getContext() == null) {
            HttpRequest.init(context);
        }
    }

    public void setPackageID(String packageId) {
        SharedPreferencesUtil.put(SharedPreferencesUtil.KEY_PACKAGE_ID, packageId);
    }

    public void setAppID(String appId) {
        SharedPreferencesUtil.put(SharedPreferencesUtil.KEY_APP_ID, appId);
    }

    /**
     * Logs in with account number and password; figure is the user's role name, may be empty.
     */
    public void loginEx(String accountNumber, String password, String figure, ResultListener listener) {
        Map<String, Object> body = base();
        body.put("account", accountNumber);
        body.put("password", password);
        body.put("figure", figure);
        HttpRequest.post(SDKConfig.API_URL_HOST + API_LOGIN, body, SdcardDataBuilder.getObjectDataBuilder(), listener);
    }

    /**
     * Stores the session; an empty user id ends it. A push token that arrived before login is
     * sent now.
     */
    public void setUserInfo(String userId, String token) {
        SharedPreferencesUtil.put(SharedPreferencesUtil.KEY_USER_ID, userId);
        SharedPreferencesUtil.put(SharedPreferencesUtil.KEY_TOKEN, token);
        final String pending = SharedPreferencesUtil.get(GlobalVars.KEY_PENDING_PUSH_TOKEN);
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(pending)) {
            setPushToken(pending, new ResultListener() {
                @Override
                public void onSuccess(ResultSupport response) {
                    if (response.getResult() == 0) {
                        SharedPreferencesUtil.put(GlobalVars.KEY_PENDING_PUSH_TOKEN, "");
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    Log.w(TAG, "push token not sent: " + errCode + " " + errMsg);
                }
            });
        }
    }

    /** Keeps the login reply's data (JSON). */
    public void setLoginData(String loginData) {
        SharedPreferencesUtil.put(SharedPreferencesUtil.KEY_LOGIN_DATA, loginData);
    }

    /** The account's device. */
    public void setDeviceId(String deviceId) {
        SharedPreferencesUtil.put(SharedPreferencesUtil.KEY_MASTER_ID, deviceId);
    }

    /** Tells the service where to push to this phone. */
    public void setPushToken(String pushToken, ResultListener listener) {
        SharedPreferencesUtil.put(SharedPreferencesUtil.KEY_PUSH_TOKEN, pushToken);
        Map<String, Object> body = base();
        body.put("pushToken", pushToken);
        HttpRequest.post(SDKConfig.API_URL_HOST + API_PUSH_TOKEN, body, new SdcardDataBuilder.NoDataResultBuilder(), listener);
    }

    /** The fields every account request carries. */
    static Map<String, Object> base() {
        Map<String, Object> body = new HashMap<>();
        body.put("appId", AccountUtil.getAppId());
        body.put("packageId", SharedPreferencesUtil.get(SharedPreferencesUtil.KEY_PACKAGE_ID));
        body.put("userId", AccountUtil.getUserId());
        body.put("token", AccountUtil.getToken());
        return body;
    }
}
