/*
 * Generic callback: success delivers the typed result, failure an error message string.
 */
package com.evrirex.contentcommon.comment.interfaceback;

public interface CtLiteracyFetchBack<T> {

    void onDataSuccess(T entity);

    //请求异常后的回调方法
    void onFail(String errmsg);
}
