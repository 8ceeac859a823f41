/*
 * Stand-in for the SenseTime STMobile SDK (com.sensetime.stmobile): an image buffer with its pixel
 * format and size.
 */
package com.sensetime.stmobile.model;

public class STImage {

    private final byte[] imageData;
    private final int pixelFormat;
    private final int width;
    private final int height;

    public STImage(byte[] imageData, int pixelFormat, int width, int height) {
        this.imageData = imageData;
        this.pixelFormat = pixelFormat;
        this.width = width;
        this.height = height;
    }
}
