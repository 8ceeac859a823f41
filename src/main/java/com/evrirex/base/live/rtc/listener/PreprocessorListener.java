/*
 * Receives each flushed PCM buffer along with the summed length of its chunks.
 */
package com.evrirex.base.live.rtc.listener;

public interface PreprocessorListener {
    void onDatePrepare(byte[] pcmData, int length);
}
