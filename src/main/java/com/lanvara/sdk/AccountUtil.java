package com.lanvara.sdk;

/**
 * The signed-in account and its device, as stored by the SDK.
 */
public class AccountUtil {

    public static String getUserId() {
        return SharedPreferencesUtil.get(SharedPreferencesUtil.KEY_USER_ID);
    }

    public static String getToken() {
        return SharedPreferencesUtil.get(SharedPreferencesUtil.KEY_TOKEN);
    }

    public static String getAppId() {
        return SharedPreferencesUtil.get(SharedPreferencesUtil.KEY_APP_ID);
    }

    /** The id of the account's device (the speaker). */
    public static String getMasterId() {
        return SharedPreferencesUtil.get(SharedPreferencesUtil.KEY_MASTER_ID);
    }
}
