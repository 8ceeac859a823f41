/*
 * Callback that receives a frame-rate value and a three-axis angle reading.
 */
package com.cyranor.camera.listener;

public interface OnFpsListener {

    void onFpsCallback(float fps);
    void onAngle(float x,float y, float z);
}
