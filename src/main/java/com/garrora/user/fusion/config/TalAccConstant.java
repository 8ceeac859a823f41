/*
 * Builds each account-service address by joining a fixed path onto a host chosen from the account
 * SDK's debug flag. The flag is read from TalAccSdk's config on every call, so an address reflects
 * the setting at the moment it is asked for. A config change between two requests sends them to
 * different hosts, which an address saved into a constant would miss.
 */
package com.garrora.user.fusion.config;

import com.garrora.user.fusion.manager.TalAccSdk;

/**
 * Addresses of the account service. The host follows the SDK's debug switch, so each address is
 * read through a method at the time of the request.
 */
public class TalAccConstant {

    public static final String SDK_VERSION = "2.6.0";

    private static final String HOST_RELEASE = "https://passport.account.example";

    private static final String HOST_DEBUG = "https://passport-test.account.example";

    /** Key of the account token in requests and answers. */
    public static final String KEY_TAL_TOKEN = "tal_token";

    /**
     * When debug is set this picks the test host, otherwise the release host.
     */
    public static String HOST() {
        return TalAccSdk.getInstance().getConfig().isDebug() ? HOST_DEBUG : HOST_RELEASE;
    }

    /**
     * Every path below carries the /v1 prefix. A new address belongs in another method like these,
     * so that it too follows the debug switch.
     */
    public static String SEND_SMS_CODE() {
        return HOST() + "/v1/sms/send";
    }

    public static String LOGIN_BY_CODE() {
        return HOST() + "/v1/login/sms";
    }

    public static String LOGIN_BY_PWD() {
        return HOST() + "/v1/login/password";
    }

    public static String CHECK_PHONE() {
        return HOST() + "/v1/phone/check";
    }

    public static String EDIT_USER_INFO() {
        return HOST() + "/v1/user/edit";
    }

    public static String UPLOAD_AVATAR() {
        return HOST() + "/v1/user/avatar/upload";
    }

    public static String GET_CLASS_INFO() {
        return HOST() + "/v1/user/class/info";
    }

    public static String GET_SAFE_INFO() {
        return HOST() + "/v1/user/safe/info";
    }

    public static String SWITCH_IDENTITY_NOTICE() {
        return HOST() + "/v1/identity/switch/notice";
    }

    public static String SWITCH_IDENTITY() {
        return HOST() + "/v1/identity/switch";
    }

    public static String LOGOUT() {
        return HOST() + "/v1/logout";
    }

    public static String GET_LOGIN_AUTH_STATUS() {
        return HOST() + "/v1/auth/login/status";
    }

    public static String GET_LOGIN_AUTH_AGREE() {
        return HOST() + "/v1/auth/login/agree";
    }

    public static String RESET_PASSWORD() {
        return HOST() + "/v1/password/reset";
    }

    public static String BIND_PHONE() {
        return HOST() + "/v1/phone/bind";
    }
}
