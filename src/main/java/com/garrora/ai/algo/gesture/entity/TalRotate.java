package com.garrora.ai.algo.gesture.entity;

/**
 * Counterclockwise rotation options whose value is the angle in degrees, so getValue on ANGLE_90
 * returns 90.
 */
public enum TalRotate {
    ANGLE_0(0), // 无逆时针旋转(默认)
    ANGLE_90(90), // 逆时针旋转90°
    ANGLE_180(180), // 逆时针旋转180°
    ANGLE_270(270); // 逆时针旋转270°

    private final int value;

    TalRotate(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
