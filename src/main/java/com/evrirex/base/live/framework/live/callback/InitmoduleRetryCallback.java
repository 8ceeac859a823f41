/*
 * Declares a one-method callback, onRetry, taking no arguments and returning nothing.
 */
package com.evrirex.base.live.framework.live.callback;

public interface InitmoduleRetryCallback {
    void onRetry();
}
