/*
 * Reports success, or failure with a message, for requests that return no data.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.community.callback;

public interface NoDataCallback {
    /**
     * 请求数据成功
     */
    void onDataSuccess();

    /**
     * 请求数据失败
     */
    void onDataFail(String errorMsg);
}
