package com.garrora.ai.algo.gesture.interfaces;

/**
 *监听
 */
public interface TalFaceListener {
    /**
     * 推理回调结果
     * @param results
     */
    void onFaceResults(float[] results);

    /**
     * 推理失败
     * @param code
     * @param message
     */
    void onFaceError(int code, String message);

}
