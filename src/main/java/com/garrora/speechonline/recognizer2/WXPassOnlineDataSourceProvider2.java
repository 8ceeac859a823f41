/*
 * Declares a contract that supplies an endpoint and query and body maps, and that handles a whole
 * okhttp Response instead of text replies.
 */
package com.garrora.speechonline.recognizer2;

import java.util.Map;

import okhttp3.Response;

public interface WXPassOnlineDataSourceProvider2 {
    String getServiceURL();

    Map<String, Object> getUrlHashMapParam();

    Map<String, Object> getBodyHashMapParam();

    /**
     * 解析返回的数据
     */
    void parseJson(final Response response);

}
