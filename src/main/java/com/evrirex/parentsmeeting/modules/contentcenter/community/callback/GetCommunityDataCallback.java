package com.evrirex.parentsmeeting.modules.contentcenter.community.callback;

/**
 * DESC：社区请求数据回调
 */
public interface GetCommunityDataCallback<T> {
    /**
     * 请求数据成功
     */
    void onDataSuccess(T params);

    /**
     * 请求数据失败
     */
    void onDataFail(String errorMsg);

    /**
     * 请求数据失败，需要重新登录或者重新跳转
     */
    void onDataFail(int errorStatus);
}
