/*
 * Generic callback that receives either a parsed result or the failure.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.http;

public interface CommonCallback<T> {

    void onSuccess(T bean);

    void onError(Throwable throwable);
}
