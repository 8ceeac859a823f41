package com.garrora.ai.algo.gesture.interfaces;

/**
 * 授权回调监听
 *
 */
public interface TalFaceAuthCallback {
    /**
     * 授权成功
     */
    void onSuccess();
    /**
     * 授权失败
     */
    void onFail(int code,String message);
}
