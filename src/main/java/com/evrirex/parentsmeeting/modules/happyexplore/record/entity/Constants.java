/*
 * Collects the shared string keys, orientation flags and activity request codes for the recording
 * module. LAND_ORI "1" and PORT_ORI "0" are the values that OratorUploadParam.screenOrientation
 * holds. The two upload types match the values its videoType comment names. The request codes 1002
 * to 1006 are all distinct, so each result can be told apart.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.entity;

public class Constants {

    /**录制手机拍摄的视频*/
    public static final String UPLOAD_VIDEO_TYPE_RECORD="RECORD";

    /**手机相册选择的视频*/
    public static final String UPLOAD_VIDEO_TYPE_GALLERY="GALLERY";

    /**外层发过来的json信息*/
    public static final String JSON_KEY = "ORATOR_JSON_ARGS_KEY";
    public static final String JSON_BURY_KEY = "JSON_BURY_KEY";
    /**横向*/
    public static final String LAND_ORI="1";

    /**竖向*/
    public static final String PORT_ORI="0";

    /**自动预览录制的视频*/
    public final static int START_ACTIVITY_CODE_PREVIEW = 1003;

    /**学案预览*/
    public final static int START_ACTIVITY_CODE_TASK2PLAY = 1004;

    /***task播放视频*/
    public final static int START_ACTIVITY_CODE_VIDEO2PLAY= 1005;

    /***大家看*/
    public final static int START_ACTIVITY_CODE_2SAMPLE_AUTO_CLOSE= 1006;
    /***选择视频*/
    public final static int START_ACTIVITY_CODE_PICK_VIDEO= 1002;
}
