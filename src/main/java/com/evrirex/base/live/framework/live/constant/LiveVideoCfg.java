package com.evrirex.base.live.framework.live.constant;

/**
 * @description: 视频配置参数
 **/
public class LiveVideoCfg {
    /**
     * px 视频流宽度，默认 px
     */
    public static final float VIDEO_WIDTH = 1280f;
    /**
     * px 视频流高度，默认 px
     */
    public static final float VIDEO_HEIGHT = 720f;

    /**
     *  px 学生视频流高度
     */
    public static final float VIDEO_HEIGHT_3V3 = 540f;

    /**
     * 视频流宽/高，默认 16:9
     */
    public static final float VIDEO_RATIO = VIDEO_WIDTH / VIDEO_HEIGHT;
    /**
     * px 视频流宽度(录播1v6)
     */
    public static final float QUALITY_VIDEO_WITCH = 1280f;
    /**
     * px 视频流高度(录播1v6)直播的是VideoWitch/Ratio
     */
    public static final float QUALITY_VIDEO_HEIGHT = 960f;
    /**
     * px ppt展位高度(录播1v6)
     */
    public static final float QUALITY_PPT_VIEW_HEIGHT = 720f;
    /**
     * px 头像宽度(录播1v6)
     */
    public static final float QUALITY_TEACHER_WITCH = 320f;
    /**
     * px 头像高度(录播1v6)
     */
    public static final float QUALITY_TEACHER_HEIGHT = 240f;

    /**
     * float 画布缩放因子 4:3
     */
    public static final float VIDEO_SCALE_1V6 = 1.3333334f;


    /**
     * px 视频头像宽度
     */
    public static final float VIDEO_HEAD_WIDTH = 320f;
    /**
     * px 视频头像高度
     */
    public static final float VIDEO_HEAD_HEIGHT = 240f;

    /**
     * 学生头像高度比例
     */
    public static final float STUDENT_HEIGHT_RATIO = 0.17066666f;
    /**
     * px 视频尺寸
     */
    public static final float NEW_MOD_QUALITY_VIDEO_HEIGHT = 720f;
    /**
     * px 小模考ppt展位宽度
     */
    public static final float NEW_MOD_QUALITY_PPT_VIEW_WIDTH = 960f;
}
