/*
 * Describes a frame's layout for inference: its size, its pixel format code and its
 * counterclockwise rotation.
 */
package com.garrora.ai.algo.gesture.entity;

/**
 * 算法增强字段
 */
public class TalGestureDetBean {
    /**
     * 图像宽度、高度
     */
    public int width;
    public int height;

    /**
     * TalPixelFormat
     */
    public int pixelFormat;

    /**
     * 输入图像相对水平方向逆时针旋转角度：int
     */
    public int inRotateAngle;

}
