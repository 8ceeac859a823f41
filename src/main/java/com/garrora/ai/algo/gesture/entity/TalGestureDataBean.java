/*
 * One frame's bytes, the frame's image description, and a slot for the gesture algorithm output.
 */
package com.garrora.ai.algo.gesture.entity;

/**
 * 推理结果
 */
public class TalGestureDataBean {
    // 实时视频流并携带增强字段
    public byte[] data;

    public TalGestureDetBean gestureDetBean;

    /** 手势算法数据 */
    public int[] result;
}
