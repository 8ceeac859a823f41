/*
 * Collects shared string keys and int codes for state, single-mic, mic and camera values, with
 * DEFAULT_VALUE 0 apart from every code.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.useronline;

/**
 * Codes repeat across keys: OFF, SINGLE_MIC_ING and UP_MIC are all 1, so a code only has meaning
 * next to its key.
 */
public final class IntimateInfoConstants {
    /**
     * 默认值
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * 状态key
     */
    public static final String STATE = "state";
    /**
     * 开启
     */
    public static final int ON = 2;
    /**
     * 关闭
     */
    public static final int OFF = 1;
    /**
     * 上讲台状态key
     */
    public static final String SINGLE_MIC = "singlemic";
    /**
     * 上讲台中
     */
    public static final int SINGLE_MIC_ING = 1;
    /**
     * 单麦信息 key
     */
    public static final String MIC = "mic";
    /**
     * 上麦
     */
    public static final int UP_MIC = 1;
    /**
     * 登上舞台
     */
    public static final int UP_STAGE = 2;
    /**
     * 摄像头 key
     */
    public static final String CAMERA = "camera";
}
