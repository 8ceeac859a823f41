package com.lanvara.sdk.bean;

import android.text.TextUtils;

import com.lanvara.sdk.AccountUtil;
import com.lanvara.sdk.SharedPreferencesUtil;

/**
 * Process-wide state of the device SDK.
 */
public class GlobalVars {

    public static final String KEY_PENDING_PUSH_TOKEN = "pending_push_token";

    public static boolean isLogin() {
        return !TextUtils.isEmpty(AccountUtil.getUserId());
    }

    /** Keeps a push token that arrived before login, to be sent after it. */
    public static void setPushToken(String pushToken) {
        SharedPreferencesUtil.put(KEY_PENDING_PUSH_TOKEN, pushToken);
    }
}
