package com.garrora.speech.Interface;

/**
 * Failure of the assessment socket: the server's code and message, or the SDK's own (1140 no
 * network, 1141 closed, 1142 no reply in time).
 */
public interface TalConnectCallback {

    void onError(int errorCode, String errMsg);
}
