package com.garrora.ai.algo.gesture.entity;

/**
 * 输入数据格式 - 支持
 */
public enum TalPixelFormat {
    /**
     *    4-byte: R - G - B - A (as a 32-bit)
     */
    RGBA_8888(0x00),
    /**
     *    4-byte: B - G - R - A (as a 32-bit)
     */
    BGRA_8888(0x01),
    /**
     *    3-byte: R - G - B (as a 24-bit)
     */
    RGB_888(0x02),
    /**
     *    3-byte: B - G - R (as a 24-bit)
     */
    BGR_888(0x03),
    /**
     * NV12 and NV21 are YUV 4:2:0 with interleaved chroma planes; NV12 stores U before V, NV21 V
     * before U.
     */
    NV12(0x04),
    NV21(0x05);
    /**
     * getValue is the code passed as pixelFormat to native inference.
     */
    private final int value;

    TalPixelFormat(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
