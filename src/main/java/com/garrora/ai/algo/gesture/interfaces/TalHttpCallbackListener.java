package com.garrora.ai.algo.gesture.interfaces;

/**
 * onFinish receives the HTTP status code; onError receives the exception raised.
 */
public interface TalHttpCallbackListener {
    /**
     * 上传数据完成回调
     * @param statusCode
     */
    void onFinish(int statusCode);

    /**
     * 异常抛出
     * @param e
     */
    void onError(Exception e);
}
