package com.garrora.recording.data;

import com.garrora.recording.demo.AgoraVideoFrame;

/**
 * Callbacks arrive on the provider's data thread, not the camera thread.
 */
public interface ITextureDataListener {
    /**
     * 接收Texture
     *
     * @param videoFrame
     */
    void onReceiveData(AgoraVideoFrame videoFrame);

    /**
     * 回调错误
     *
     * @param type
     * @param msg
     */
    void onError(int type, String msg);

}
