package com.garrora.speech.Interface;

/**
 * Receives each text reply of the assessment socket.
 */
public interface TalCallbackSocket {

    void onResult(String out);
}
