package com.evrirex.base.live.framework.playback.constant;

/**
 * 用于记录回放模式
 */

public class LiveBackConstants {

    /**
     * 主讲模式
     */
    public static final String VIDEO_MODE_TEACHER_MAIN = "1";

    /**
     * 上课前
     */
    public static final String VIDEO_MODE_BEFORE_CLASS = "2";

    /**
     * 下课后
     */
    public static final String VIDEO_MODE_AFTER_CLASS = "3";

}
