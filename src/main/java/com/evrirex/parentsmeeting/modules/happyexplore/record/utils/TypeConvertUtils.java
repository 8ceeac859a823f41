/*
 * Turns a little-endian byte array into 16-bit shorts.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TypeConvertUtils {


    /**
     * items counts bytes, so the result holds items/2 shorts; bytes {0x34,0x12} give 0x1234. Null
     * input returns null.
     */
    public static short[] byteArray2ShortArray(byte[] data, int items) {

        if (data == null)
            return null;

        short[] retVal = new short[items / 2];

        ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(retVal);

        return retVal;
    }

}
