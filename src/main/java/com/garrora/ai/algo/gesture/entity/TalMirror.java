package com.garrora.ai.algo.gesture.entity;

/**
 * Mirror modes with the integer codes they carry, from NO at 0 to CENTER at 3.
 */
public enum TalMirror {
    NO(0), // 无翻转(默认)
    X(1), // X轴翻转
    Y(2), // Y轴翻转
    CENTER(3); // 中心点翻转

    private final int value;

    TalMirror(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
