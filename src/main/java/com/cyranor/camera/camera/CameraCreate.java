/*
 * Declares the factory contract that produces an ICameraController instance.
 */
package com.cyranor.camera.camera;

/**
 * 创建Camera
 */
public interface CameraCreate {

    ICameraController createCamera();
}
