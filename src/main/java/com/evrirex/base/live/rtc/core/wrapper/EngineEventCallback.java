/*
 * Declares the narrower event sink that EngineWrapper feeds with five engine events, in addition
 * to its main adapter listener.
 */
package com.evrirex.base.live.rtc.core.wrapper;

public interface EngineEventCallback {

    void audioVolumeOfSpeaker(long uid, int volume);

    void remotefirstVideoRecvWithUid(long uid);

    void remoteUserJoinWitnUid(long uid);

    void didOfflineOfUid(long uid);
    /**
     * 网络质量
     *
     * @param txQuality
     * @param rxQuality
     */
    void onNetworkQuality(long uid, int txQuality, int rxQuality);
}
