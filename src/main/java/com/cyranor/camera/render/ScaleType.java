package com.cyranor.camera.render;

/**
 * How the preview fills the view: cropped to fill it, or whole inside it.
 */
public enum ScaleType {
    CENTER_CROP,
    CENTER_INSIDE
}
