package com.evrirex.lib.framework.utils;

/**
 * A first-in first-out byte buffer of fixed size for 16-bit PCM audio: one side pushes, the other
 * pulls. When it is full the oldest bytes are dropped.
 */
public class ByteInOutBuffer {

    private final byte[] mBuffer;
    private int mPosition;

    public ByteInOutBuffer(int capacity) {
        mBuffer = new byte[capacity];
    }

    public synchronized void pushData(byte[] data) {
        if (data == null) {
            return;
        }
        int len = data.length;
        if (len >= mBuffer.length) {
            System.arraycopy(data, len - mBuffer.length, mBuffer, 0, mBuffer.length);
            mPosition = mBuffer.length;
            return;
        }
        int overflow = mPosition + len - mBuffer.length;
        if (overflow > 0) {
            System.arraycopy(mBuffer, overflow, mBuffer, 0, mPosition - overflow);
            mPosition -= overflow;
        }
        System.arraycopy(data, 0, mBuffer, mPosition, len);
        mPosition += len;
    }

    /**
     * @return how many bytes are waiting
     */
    public synchronized int position() {
        return mPosition;
    }

    /**
     * @return the oldest len bytes, padded with silence when fewer are waiting
     */
    public synchronized byte[] pullData(int len) {
        byte[] out = new byte[len];
        int count = Math.min(len, mPosition);
        System.arraycopy(mBuffer, 0, out, 0, count);
        System.arraycopy(mBuffer, count, mBuffer, 0, mPosition - count);
        mPosition -= count;
        return out;
    }

    public synchronized void clear() {
        mPosition = 0;
    }

    /**
     * Mixes the 16-bit little-endian samples of src into dst, clipping at the sample range.
     */
    public static void mixBuffer(byte[] dst, int len, byte[] src) {
        int count = Math.min(len, Math.min(dst.length, src.length)) / 2 * 2;
        for (int i = 0; i < count; i += 2) {
            int a = (short) ((dst[i] & 0xff) | (dst[i + 1] << 8));
            int b = (short) ((src[i] & 0xff) | (src[i + 1] << 8));
            int mixed = a + b;
            if (mixed > Short.MAX_VALUE) {
                mixed = Short.MAX_VALUE;
            } else if (mixed < Short.MIN_VALUE) {
                mixed = Short.MIN_VALUE;
            }
            dst[i] = (byte) mixed;
            dst[i + 1] = (byte) (mixed >> 8);
        }
    }
}
