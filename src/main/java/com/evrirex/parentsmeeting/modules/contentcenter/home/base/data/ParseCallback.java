/*
 * Receives a parsed result with its request code, or an error message.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.base.data;

public interface ParseCallback<T> {
    void onSuccess(int requestCode, T data);

    void onError(String msg);
}
