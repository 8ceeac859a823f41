/*
 * Holds integer result codes for online evaluation as nine-digit values that all begin with
 * 300701. By their last three digits they fall into 5xx, 6xx, 7xx and 8xx groups, each labelled by
 * the Chinese comment above it.
 */
package com.garrora.speechonline.config;

/**
 * Holds only static constants and is never instantiated in the shown code.
 */
public class WXPassOnlineResponseCode {
    // 音频解码失败
    public static final int AUDIO_DECODE_ERROR = 300701513;
    // 获取评测解码权限失败
    public static final int FAILED_TO_GET_EVL_DECODER = 300701504;
    // 获取评测参数失败
    public static final int FAILED_TO_GET_PARAM = 300701506;
    // 说话后停顿
    public static final int PAUSE_TO_SET_IME_AFTER_SPEAKING = 300701702;
    // 设置评测控制参数失败
    public static final int FAILED_TO_SET_CONTROL_PARAM = 300701601;
    // 设置评测参考文本失败
    public static final int FAILED_TO_SET_ASSESS_REF = 300701602;
    // 评测失败
    public static final int EVALUATE_FAILED = 300701705;
    // 高分防吃透拦截
    public static final int HIGH_SCORE_STOP = 300701704;
    // 上传 OSS 失败
    public static final int UPLOAD_OSS_FAIL = 300701801;
    // 模型返回无效
    public static final int MODEL_RET_INVALID = 300701802;
    // 其他原因
    public static final int OTHER_REASONS = 300701803;
    // 音频超时
    public static final int AUDIO_OVER_TIME = 300701701;
    // 长时间静音
    public static final int LONG_MUTE = 300701706;
}
