package com.evrirex.parentsmeeting.modules.creative.videodetail.interfaceback;

/**
 * 数据请求后的回调,成功和失败
 */
public interface CtLiteracyFetchBack<T> {

    /**
     * 成功的数据回调
     * @param data 数据实体
     */
    void onDataSuccess(T data);


    /**
     *  请求失败后的错误消息回调
     * @param errorMsg 错误消息
     */
    void onFail(String errorMsg);

}
