/*
 * Two-outcome callback: success delivers a T entity, failure a V error.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.callback;

public interface GradleDataCallBack<T,V> {
    void onSuccess(T entity);

    void onFailure(V error);
}
