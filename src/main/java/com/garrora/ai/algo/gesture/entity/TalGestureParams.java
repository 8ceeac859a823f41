/*
 * Initialization settings for the gesture SDK: model paths, thread count, reflux frame count and
 * credentials. TalAuthConfig.configure reads the three key fields and eduType, which defaults to
 * SUBJECT.
 */
package com.garrora.ai.algo.gesture.entity;

/**
 * 初始化参数
 */

public class TalGestureParams {

    /**
     * 检测模型绝对路径
     */
    public String detModelPath = "";

    /**
     * 分类模型绝对路径
     */
    public String clsModelPath = "";

    /**
     * 手势推理线程数
     */
    public int threadNum = 1;

    /**
     * 回流视频帧帧数，默认10
     */
    public int refluxFrequency = 10;

    public String appKey;
    public String appSecret;
    public String accessKey;
    public String accessSecret;
    public TalEduType eduType = TalEduType.SUBJECT;
}
