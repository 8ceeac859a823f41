/*
 * Same shape as GradleDataCallBack: T on success, V on failure.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.callback;

public interface LoginProcessCallback<T,V> {
    void onSuccess(T entity);

    void onFailure(V error);
}
