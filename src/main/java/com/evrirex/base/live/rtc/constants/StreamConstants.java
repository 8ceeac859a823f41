package com.evrirex.base.live.rtc.constants;

/**
 * description 流配置
 */
public class StreamConstants {

    /**
     * 视频码率默认值
     */
    public static final int RTC_VIDEO_BITRATE_DEFAULT = 120;
    /**
     * 宽
     */
    public static final int RTC_VIDEO_WIDTH_DEFAULT = 320;
    /**
     * 高
     */
    public static final int RTC_VIDEO_HEIGHT_DEFAULT = 240;
    /**
     * 小班课音频码率默认值
     */
    public static final int STUDENT_AUDIO_BITRATE_DEFAULT = 16000;
    /**
     * 小班课视频帧率默认值
     */
    public static final int STUDENT_VIDEO_FPS = 10;
}
