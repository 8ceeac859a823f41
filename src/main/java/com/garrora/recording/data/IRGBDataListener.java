package com.garrora.recording.data;

/**
 * Callbacks arrive on the provider's data thread, not the camera thread.
 */
public interface IRGBDataListener {
    /**
     * 接收RGB格式的视频数据帧
     *
     * @param data
     * @param width
     * @param height
     * @param time
     */
    void onReceiveData(byte[] data, int width, int height, long time);

    /**
     * 回调错误
     *
     * @param type
     * @param msg
     */
    void onError(int type, String msg);

}
