/*
 * Receives the outcome of initialization: either success, or a failure code with its message.
 */
package com.garrora.ai.algo.gesture.interfaces;

/**
 * 初始化回调监听
 */
public interface TalGestureInitCallback {
    void onSuccess();

    void onFail(int code,String message);
}
