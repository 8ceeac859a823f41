/*
 * String-response callback: subclasses must implement onSuccess, while onError ignores the tip by
 * default.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.callback;

public abstract class RespTagCallback {
    public abstract void onSuccess(String resp);

    public void onError(String errorTip) {
    }
}
