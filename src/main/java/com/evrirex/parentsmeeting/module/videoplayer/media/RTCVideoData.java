package com.evrirex.parentsmeeting.module.videoplayer.media;

/**
 * One decoded video frame handed on from a stream: its size, the stride of the Y plane and the
 * YUV bytes.
 */
public class RTCVideoData {
    public int width;
    public int height;
    public int yStride;
    public byte[] yuvBuffer;
}
