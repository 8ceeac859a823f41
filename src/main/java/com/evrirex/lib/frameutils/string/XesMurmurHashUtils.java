/*
 * Hashes the UTF-8 bytes of a string to 64 bits with a fixed seed and wraps the bits as
 * UnsignedLong, so the same text always gives the same value.
 */
package com.evrirex.lib.frameutils.string;

import java.nio.charset.StandardCharsets;

/**
 * 64-bit MurmurHash2 (MurmurHash64A).
 */
public class XesMurmurHashUtils {

    /**
     * Every hash depends on this seed; changing it changes every value produced.
     */
    private static final int SEED = 0xe17a1465;

    public static UnsignedLong hashUnsigned(String text) {
        return new UnsignedLong(hash64(text.getBytes(StandardCharsets.UTF_8), SEED));
    }

    private static long hash64(byte[] data, int seed) {
        final long m = 0xc6a4a7935bd1e995L;
        final int r = 47;
        int length = data.length;
        // The mask makes a negative seed enter as its unsigned 32-bit value instead of being
        // sign-extended. length is promoted to long before it is multiplied.
        long h = (seed & 0xffffffffL) ^ (length * m);
        int blocks = length / 8;
        for (int i = 0; i < blocks; i++) {
            int o = i * 8;
            // Eight bytes are joined little-endian, and each is masked with 0xff so that a
            // negative byte does not set the high bits.
            long k = (data[o] & 0xffL) | (data[o + 1] & 0xffL) << 8 | (data[o + 2] & 0xffL) << 16
                    | (data[o + 3] & 0xffL) << 24 | (data[o + 4] & 0xffL) << 32 | (data[o + 5] & 0xffL) << 40
                    | (data[o + 6] & 0xffL) << 48 | (data[o + 7] & 0xffL) << 56;
            k *= m;
            k ^= k >>> r;
            k *= m;
            h ^= k;
            h *= m;
        }
        int tail = blocks * 8;
        // The cases fall through on purpose. For example, 11 bytes give 1 block and 3 tail bytes,
        // so cases 3, 2 and 1 all run, and h is multiplied only once, in case 1.
        switch (length & 7) {
            case 7:
                h ^= (data[tail + 6] & 0xffL) << 48;
            case 6:
                h ^= (data[tail + 5] & 0xffL) << 40;
            case 5:
                h ^= (data[tail + 4] & 0xffL) << 32;
            case 4:
                h ^= (data[tail + 3] & 0xffL) << 24;
            case 3:
                h ^= (data[tail + 2] & 0xffL) << 16;
            case 2:
                h ^= (data[tail + 1] & 0xffL) << 8;
            case 1:
                h ^= data[tail] & 0xffL;
                h *= m;
            default:
                break;
        }
        // The final shifts and multiply mix the high bits into the low ones.
        h ^= h >>> r;
        h *= m;
        h ^= h >>> r;
        return h;
    }
}
