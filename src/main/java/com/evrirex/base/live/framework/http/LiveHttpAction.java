package com.evrirex.base.live.framework.http;

import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.retry.RetryerParams;

/**
 * 直播间插件可用的网络请求。"Default" 方法会带上直播间设置的公共 body、header 和业务参数，
 * 请求参数中已有的 key 保持调用方的值。
 */
public interface LiveHttpAction {

    /**
     * 表单 post，带公共 body 参数
     */
    void sendPostDefault(String url, HttpRequestParams params, HttpCallBack httpCallBack);

    /**
     * json post，带公共 body、header 和业务参数
     */
    void sendJsonPostDefault(String url, HttpRequestParams params, HttpCallBack httpCallBack);

    /**
     * 同 sendJsonPostDefault，失败时按默认重试策略重试
     */
    void sendJsonPostDefaultWithAutoRetry(String url, HttpRequestParams params, HttpCallBack httpCallBack);

    /**
     * 同 sendJsonPostDefault，失败时按给定的重试策略重试
     */
    void sendJsonPostDefaultWithAutoRetry(String url, HttpRequestParams params, RetryerParams retryerParams,
                                          HttpCallBack httpCallBack);

    /**
     * 把对象转成 json 作为请求体发送
     */
    void sendJsonPost(String url, Object bean, HttpCallBack httpCallBack);

    /**
     * 以 params 里的 json 作为请求体发送
     */
    void sendJsonPost(String url, HttpRequestParams params, HttpCallBack httpCallBack);

    /**
     * 表单 post
     */
    void sendPost(String url, HttpRequestParams params, HttpCallBack httpCallBack);
}
