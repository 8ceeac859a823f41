package com.garrora.evrirex.hybrid.net.okhttp.interfaces;

/**
 * A reply of the config service: its result code ("0" when all is well; some codes switch the
 * SDK off), whether redirects may be followed by the SDK, and the data.
 */
public class HybridBaseNetReq<T> {

    private String code;
    private String message;
    private int redirect_support;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getRedirect_support() {
        return redirect_support;
    }

    public T getData() {
        return data;
    }
}
