package com.evrirex.common.base;

import com.evrirex.common.http.HttpRequestParams;

/**
 * Re-applies a sender's default parameters to the params of a request before it is sent again.
 */
public interface OnRefresh {

    void onRefresh(String url, HttpRequestParams httpRequestParams);
}
