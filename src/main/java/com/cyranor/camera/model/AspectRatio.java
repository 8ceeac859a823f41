package com.cyranor.camera.model;

/**
 * Aspect ratios the camera preview can use.
 */
public enum AspectRatio {
    RATIO_4_3
}
