/*
 * Turns raw little-endian 16-bit PCM bytes into short samples.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 类型转换Utils
 */
public class TypeConvertUtils {

    public static short[] byteArray2ShortArray(byte[] data, int items) {
        if (data == null) {
            return null;
        }

        // items is a byte count, and an odd count drops the last byte: items 5 gives 2 shorts.
        // data must hold at least that many whole pairs, or get throws BufferUnderflowException.
        short[] retVal = new short[items / 2];
        ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(retVal);

        return retVal;
    }
}
