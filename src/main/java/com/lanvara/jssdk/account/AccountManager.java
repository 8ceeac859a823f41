/*
 * App-facing account API that wraps com.lanvara.sdk.account.AccountManager and LoginManager. Each
 * call checks its arguments, starts the request and returns at once. It then converts the
 * ResultSupport reply into a Result for the caller's ResultListener. Login and logout also update
 * the stored user id, token and raw login data, so later calls such as getUserId see the new
 * session.
 */
package com.lanvara.jssdk.account;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanvara.appcommon.util.GsonUtils;
import com.lanvara.basic.bean.ResultSupport;
import com.lanvara.bean.Result;
import com.lanvara.common.ResultListener;
import com.lanvara.jssdk.StpSDK;
import com.lanvara.sdk.AccountUtil;
import com.lanvara.sdk.account.LoginManager;
import com.lanvara.sdk.account.bean.LoginData;

/**
 * 账号管理类
 */
public class AccountManager {

    /**
     * 模块名
     */
    public static final String MODULE_NAME = "account";
    /**
     * 设置PackageID
     */
    public static final String ACTION_SET_PACKAGEID = "setPackageId";
    /**
     * 获取PackageID
     */
    public static final String ACTION_GET_PACKAGEID = "getPackageId";

    /**
     * Both helpers are built from the Context held by StpSDK, which is why StpSDK.init must run
     * before this class is constructed.
     */
    private com.lanvara.sdk.account.AccountManager sdkAccountManager;
    private LoginManager loginManager;
    private static final String TAG = AccountManager.class.getSimpleName();

    /**
     * Reads the Context once at construction; a later StpSDK.init does not update an instance that
     * already exists.
     */
    public AccountManager() {
        Context context = StpSDK.getInstance().getContext();
        sdkAccountManager = new com.lanvara.sdk.account.AccountManager(context);
        loginManager = new LoginManager(context);
    }

    /**
     * 获取userId
     *
     * @return
     */
    public String getUserId() {
        return AccountUtil.getUserId();
    }

    /**
     * @param accountNumber
     * @param password
     * @param listener
     * @return true-调用成功，false-调用失败
     */
    public boolean login(final String accountNumber, final String password, final String figure, final ResultListener listener) {
        if(TextUtils.isEmpty(accountNumber)||TextUtils.isEmpty(password)||listener==null)
            return false;
        sdkAccountManager.loginEx(accountNumber, password, figure, new com.lanvara.basic.net.ResultListener(){

            @Override
            public void onError(int errCode, String errMsg) {
                listener.onError(errCode,errMsg);
            }

            // Stores the parsed userId and token plus the raw response data before notifying the
            // caller, so the session is recorded when onSuccess runs. A parse failure is only
            // logged, and the caller still gets onSuccess.
            @Override
            public void onSuccess(ResultSupport response) {
                try {
                    LoginData loginData = GsonUtils.getGson().fromJson(response.getData(), LoginData.class);
                    sdkAccountManager.setUserInfo(loginData.getUserId(), loginData.getToken());
                    sdkAccountManager.setLoginData(response.getData());
                } catch (Exception e) {
                    Log.e(TAG, "[login] err=" + e.toString());
                }
                Result result = Result.ResultSupport2Result(response);
                listener.onSuccess(result);
            }
        });
        return true;
    }

    /**
     * Same as login with an empty figure.
     */
    public boolean loginEx(String accountNumber, String password, final ResultListener listener) {
        return login(accountNumber,password,"",listener);
    }

    /**
     * When no userId is stored, it returns true without calling the listener at all, so callers
     * must not wait for a callback in that case.
     */
    public boolean logout(final ResultListener listener) {
        if(listener==null)
            return false;
        if(TextUtils.isEmpty(AccountUtil.getUserId())){
            Log.d(TAG,"[logout] account has logout");
            return true;
        }
        loginManager.logout(new com.lanvara.basic.net.ResultListener(){
            @Override
            public void onError(int errCode, String errMsg) {
                listener.onError(errCode,errMsg);
            }

            // Clears the session by storing empty user id, token and login data before the caller
            // is notified.
            @Override
            public void onSuccess(ResultSupport response) {
                sdkAccountManager.setUserInfo("", "");
                sdkAccountManager.setLoginData("");
                Result result = Result.ResultSupport2Result(response);
                listener.onSuccess(result);
            }
        });
        return true;
    }

    /**
     * Rejects an empty id; otherwise it stores the id through the lower-level manager and returns
     * true synchronously.
     */
    public boolean setDeivceId(String deviceId) {
        if(TextUtils.isEmpty(deviceId))
            return false;
        sdkAccountManager.setDeviceId(deviceId);
        return true;
    }

    /**
     * Only checks the arguments: it returns true when figure is non-empty and listener is
     * non-null. No request is sent and the listener is never called.
     */
    public boolean updateFigure(String figure,ResultListener listener) {
        return !TextUtils.isEmpty(figure)&&listener!=null;
    }

    public void setAppID(String appID) {

    }

    public void setPackageID(String packageID) {

    }

    public void setUserInfo(String userId, String token) {

    }

    /**
     * Sends channelId as the push token. The return value follows the same pattern as login: false
     * means nothing was sent.
     */
    public boolean setPushId(String channelId, final ResultListener listener) {
        if(TextUtils.isEmpty(channelId)||listener==null)
            return false;
        sdkAccountManager.setPushToken(channelId, new com.lanvara.basic.net.ResultListener() {
            @Override
            public void onSuccess(ResultSupport response) {
                Result result = Result.ResultSupport2Result(response);
                listener.onSuccess(result);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                listener.onError(errCode,errMsg);
            }
        });
        return true;
    }

}
