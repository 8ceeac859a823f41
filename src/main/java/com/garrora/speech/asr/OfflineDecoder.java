package com.garrora.speech.asr;

/**
 * An on-device assessment engine: takes audio chunks and answers with result JSON
 * ({"code": ..., "data": {...}}).
 */
public interface OfflineDecoder {

    /**
     * @param data   16 kHz 16-bit mono PCM
     * @param length bytes of data to use
     * @param last   whether this is the last chunk; the answer is then the final result
     */
    String decode(byte[] data, int length, boolean last);
}
