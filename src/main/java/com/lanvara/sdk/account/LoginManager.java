/*
 * Posts a logout with AccountManager's base fields, read from storage at call time, and expects a
 * reply without data. The constructor sets up HttpRequest only if no context is set yet.
 */
package com.lanvara.sdk.account;

import android.content.Context;

import com.lanvara.basic.net.HttpRequest;
import com.lanvara.basic.net.ResultListener;
import com.lanvara.basic.net.SdcardDataBuilder;
import com.lanvara.sdk.SDKConfig;

/**
 * Ends the session at the device service.
 */
public class LoginManager {

    private static final String API_LOGOUT = "/app/logout";

    public LoginManager(Context context) {
        if (context != null && HttpRequest.getContext() == null) {
            HttpRequest.init(context);
        }
    }

    public void logout(ResultListener listener) {
        HttpRequest.post(SDKConfig.API_URL_HOST + API_LOGOUT, AccountManager.base(),
                new SdcardDataBuilder.NoDataResultBuilder(), listener);
    }
}
