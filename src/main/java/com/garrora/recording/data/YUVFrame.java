/*
 * Plain holder for one frame's Y, U and V bytes, size, time and Image.
 */
package com.garrora.recording.data;

import android.media.Image;

public class YUVFrame {
    public long time;
    public byte[] yBuffer;
    public byte[] uBuffer;
    public byte[] vBuffer;
    public int width;
    public int height;
    public Image image;
}
