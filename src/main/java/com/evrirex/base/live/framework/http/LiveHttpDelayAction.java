package com.evrirex.base.live.framework.http;

import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;

/**
 * In LiveHttpManager, a delayTime of zero or less sends at once on the caller's thread. A positive
 * delay posts the send to the main looper. The defaults are applied only when the send actually
 * runs.
 */
public interface LiveHttpDelayAction {

    /**
     * 延迟 delayTime 毫秒后分发 POST 请求，内部会自动完成公共参数的设置。
     *
     * @param url
     * @param params
     * @param delayTime
     * @param httpCallBack
     */
    void sendPostDefault(String url, HttpRequestParams params, long delayTime,
                         HttpCallBack httpCallBack);

    /**
     * 延迟 delayTime 毫秒后分发 Json Post 请求，内部会自动完成公共参数的设置。
     *
     * @param url
     * @param bean
     * @param delayTime
     * @param httpCallBack
     */
    void sendJsonPost(String url, Object bean, long delayTime, HttpCallBack httpCallBack);

    /**
     * 延迟 delayTime 毫秒后分发 Json Post 请求，内部会自动完成公共参数的设置。
     *
     * @param url
     * @param params
     * @param delayTime
     * @param httpCallBack
     */
    void sendJsonPostDefault(String url, HttpRequestParams params, long delayTime,
                             HttpCallBack httpCallBack);
}
