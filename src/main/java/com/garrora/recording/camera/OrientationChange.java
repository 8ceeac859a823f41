/*
 * Single-method callback through which a rotation value is passed to the implementer.
 */
package com.garrora.recording.camera;

/**
 * 旋转监听
 */
public interface OrientationChange {
    void onChange(int rotation);
}
