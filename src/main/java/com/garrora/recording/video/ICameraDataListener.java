/*
 * Receives raw camera frame bytes with a timestamp, or an error code.
 */
package com.garrora.recording.video;

/**
 * 录制相机数据用的listener，提供获取相机数据的能力
 */
public interface ICameraDataListener {

    void onReceiveData(byte[] data, long timestamp);

    void onError(int error, String msg);
}
