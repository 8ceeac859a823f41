package com.evrirex.lib.frameutils.string;

import java.math.BigInteger;

/**
 * A 64-bit value read as unsigned (e.g. a hash).
 */
public final class UnsignedLong {

    private final long bits;

    UnsignedLong(long bits) {
        this.bits = bits;
    }

    /**
     * @return the value, 0 to 2^64 - 1
     */
    public BigInteger toBigInteger() {
        BigInteger value = BigInteger.valueOf(bits & Long.MAX_VALUE);
        return bits < 0 ? value.setBit(Long.SIZE - 1) : value;
    }
}
