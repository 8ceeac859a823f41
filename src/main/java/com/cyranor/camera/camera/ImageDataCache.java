/*
 * Two package-visible byte arrays that the analyzer keeps and passes to ImageConvert on every
 * frame.
 */
package com.cyranor.camera.camera;

public class ImageDataCache {
    byte[] data;
    byte[] rowData;

}
