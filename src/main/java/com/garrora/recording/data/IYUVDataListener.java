package com.garrora.recording.data;

/**
 * Callbacks arrive on the provider's data thread, not the camera thread.
 */
public interface IYUVDataListener {
    /**
     * 接收YUV格式的视频数据帧
     *
     * @param data
     */
    void onReceiveData(YUVFrame data);

    /**
     * 回调错误
     *
     * @param type
     * @param msg
     */
    void onError(int type, String msg);

}
