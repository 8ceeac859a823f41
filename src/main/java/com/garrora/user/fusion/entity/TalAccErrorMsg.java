package com.garrora.user.fusion.entity;

/**
 * Why a request of the account SDK failed: the service's error code and message, or one of the
 * SDK's own codes below.
 */
public class TalAccErrorMsg {

    /** No answer from the service (no network, timeout). */
    public static final int CODE_NETWORK = -1;

    /** The answer could not be read. */
    public static final int CODE_PARSE = -2;

    /** The SDK was used before {@code TalAccSdk.init}. */
    public static final int CODE_NOT_INIT = -3;

    /** One-key login is not offered on this device. */
    public static final int CODE_QUICK_LOGIN_UNAVAILABLE = -4;

    /** The request needs a signed-in account. */
    public static final int CODE_NOT_LOGIN = -5;

    private final int code;

    private final String msg;

    public TalAccErrorMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "TalAccErrorMsg{code=" + code + ", msg='" + msg + "'}";
    }
}
