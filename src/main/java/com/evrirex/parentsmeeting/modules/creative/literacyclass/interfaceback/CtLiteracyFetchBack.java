/*
 * Callback for a fetch, receiving typed data on success or an error message.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.interfaceback;

/**
 * 该类作用:
 * 1.对网络请求得到数据的回调
 */
public interface CtLiteracyFetchBack<T> {
    void onDataSuccess(T data);

    void onFail(String errorMsg);
}
