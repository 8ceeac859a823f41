package com.garrora.speechonline.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Conversions between PCM byte and sample arrays (16-bit little-endian).
 */
public class SpeechArrayUtils {

    /** Two bytes per sample; an odd last byte is dropped. */
    public static short[] toShortArray(byte[] data) {
        short[] samples = new short[data.length / 2];
        ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
        return samples;
    }

    /** The first length samples as bytes. */
    public static byte[] toByteArray(short[] samples, int length) {
        int count = Math.max(0, Math.min(length, samples.length));
        byte[] data = new byte[count * 2];
        ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(samples, 0, count);
        return data;
    }
}
