package com.cyranor.camera;

/**
 * A camera preview frame (NV21) on its way to the renderer; recycled frames are reused.
 */
public class ImageData {

    /** Frames made since the counter was last reset, for the renderer's log. */
    public static int newTimes;

    private byte[] data;
    private int width;
    private int height;
    private int rotation;
    private boolean showSticker;
    private int useTimes;

    public ImageData(byte[] data, int width, int height, int rotation, boolean showSticker) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.showSticker = showSticker;
        useTimes = 1;
        newTimes++;
    }

    public byte[] getData() {
        return data;
    }

    /** Reuses the frame for new data. */
    public void setData(byte[] data) {
        this.data = data;
        useTimes++;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotaion(int rotation) {
        this.rotation = rotation;
    }

    public boolean isShowSticker() {
        return showSticker;
    }

    public void setShowSticker(boolean showSticker) {
        this.showSticker = showSticker;
    }

    /** How often the frame has carried data. */
    public int getUseTimes() {
        return useTimes;
    }

    /** Drops the data once drawn. */
    public void recycle() {
        data = null;
    }
}
