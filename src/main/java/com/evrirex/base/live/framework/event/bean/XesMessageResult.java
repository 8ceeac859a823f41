/*
 * Holds a receiver's answer to a message: an int code, where 0 means success and -1 means no
 * receiver was found, an optional error text and extra named parameters. Its Builder starts from a
 * success result and lets callers turn it into an error and add parameters before build.
 */
package com.evrirex.base.live.framework.event.bean;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户获取目标返回值。
 */
public class XesMessageResult {

    /**
     * 返回值成功。
     */
    public static final int CODE_SUCCESS = 0;

    /**
     * 返回值错误，接收者没找到。
     */
    public static final int CODE_RECEIVER_NOT_FOUNT = -1;

    /**
     * 返回值的error code。CODE_SUCCESS表示返回值正常，否则返回值为error code。
     */
    private int mResultCode;

    /**
     * 返回值的error message。
     */
    private String mErrorMessage;

    /**
     * 返回值的附加参数。
     */
    private Map<String, Object> mParams = new HashMap<>(4);

    public XesMessageResult(int code) {
        this.mResultCode = code;
    }

    public int getResultCode() {
        return mResultCode;
    }

    public void setResultCode(int mResultCode) {
        this.mResultCode = mResultCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public void setErrorMessage(String mErrorMessage) {
        this.mErrorMessage = mErrorMessage;
    }

    /**
     * Missing keys and null-stored keys both give null; the unchecked cast fails only where the
     * caller uses the value.
     */
    @SuppressWarnings("unchecked")
    public <T> T getParam(String key) {
        Object value = mParams.get(key);
        if (value != null) {
            return (T) value;
        }
        return null;
    }

    public void setParam(String key, Object value) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("key cannot be empty.");
        }
        mParams.put(key, value);
    }

    /**
     * 返回消息的构造Builder。
     */
    public static class Builder {

        /**
         * Starts as CODE_SUCCESS, so a result built without setError reports success with a null
         * error message.
         */
        private XesMessageResult result = new XesMessageResult(CODE_SUCCESS);

        public static Builder getBuilder() {
            return new Builder();
        }

        public Builder setError(int code, String message) {
            result.setResultCode(code);
            result.setErrorMessage(message);
            return this;
        }

        public Builder setParam(String key, Object obj) {
            result.setParam(key, obj);
            return this;
        }

        /**
         * Returns the one shared instance; later Builder calls still alter it.
         */
        public XesMessageResult build() {
            return result;
        }
    }

}
