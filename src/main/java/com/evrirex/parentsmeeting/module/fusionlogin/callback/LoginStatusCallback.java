/*
 * Single notification with no arguments, delivered through onFinish.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.callback;

public interface LoginStatusCallback {
    void onFinish();
}
