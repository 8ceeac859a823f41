/*
 * Abstract callback that the app-facing managers in this SDK report through: onSuccess receives a
 * converted Result, and onError receives the error code and message.
 */
package com.lanvara.common;

import com.lanvara.bean.Result;

/**
 * used for process request result from app to service.
 */
public abstract class ResultListener {
    public abstract void onSuccess(Result response);

    public abstract void onError(int errCode, String errMsg);

    public static final int DEFAULT_NET_ERRCODE = -10001;
    private static final Result defaultResult = new Result();

    public static void processResultListener(int errorCode, Object response, ResultListener result) {
    }
}
