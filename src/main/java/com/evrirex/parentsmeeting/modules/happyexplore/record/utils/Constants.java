/*
 * Shared keys, file and folder names, request codes and flag values for the recording module; the
 * class declares constants only. In the code here, OratorActivity reads its intent extra under
 * ORATOR_ARGS_COMMON_PARAM. OratorFileUtils builds its storage paths from the file and folder
 * names and reads the unzip flag stored under ORATOR_RESOURCE_UNZIP_STATE.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.utils;

/**
 * 描述:常量类
 */
@SuppressWarnings("ALL")
public final class Constants {
    /**
     * 传给口才录制和服务的公共参数key
     */
    public static final String ORATOR_ARGS_COMMON_PARAM = "ORATOR_COMMON_ARGS_KEY";
    /**
     * 样例视频是否有展示标志
     */
    public static final String ORATOR_SHOW_SAMPLE_VIDEO = "orator_show_sample_video";

    public static final String ORATOR_SHOW_RECORD_TIP_DIALOG_CACHE_KEY = "ORATOR_SHOW_RECORD_TIP_DIALOG_CACHE_KEY";

    /**
     * 是否显示教程
     */
    public static final String ORATOR_SHOW_MAIN_GUIDE = "orator_show_main_guide";

    /**
     * Folder under the app's external orator directory that OratorFileUtils treats as the unpacked
     * resource root; the face model and the aqiu audio and frame folders sit inside it.
     */
    public static final String ORATOR_RESOURCE_FILE_NAME = "resource";
    /**
     * 预置分支释放标志
     */
    public static final String ORATOR_USED_STATE = "ORATOR_USED_STATE";

    public static final String ORATOR_SO_UNZIP_STATE = "orator_so_unzip_state";
    /**
     * OratorFileUtils.checkOratorResourceExists reads this key with a false default, so a resource
     * folder counts as present only after the flag has been stored as true.
     */
    public static final String ORATOR_RESOURCE_UNZIP_STATE = "orator_resource_unzip_state";

    /**
     * 上传所需参数的key
     */
    public static final String ORATOR_UPLOAD_PARAM_CACHE_KEY = "ORATOR_UPLOAD_PARAM_KEY";
    public static final String ORATOR_UPLOAD_USER_CACHE_KEY = "ORATOR_UPLOAD_USER_KEY";
    /**
     * Directory under the internal files dir that getOratorSoPath returns as the library unpack
     * root.
     */
    public static final String ORATOR_SO_DIR = "OratorSo";
    public static final String ORATOR_ARGS_JSON_KEY = "ORATOR_JSON_ARGS_KEY"; //json数据
    public static final String START_ACTIVITY_RESULT_DATA_KEY = "result_data";
    public static final String START_ACTIVITY_RESULT_LIKE_NUM = "start_activity_result_like_num";
    /**
     * The orientation values are strings, not ints, so compare them with equals.
     */
    public static final String PORT_ORI = "0";
    public static final String LAND_ORI = "1";
    public static final int ORATOR_PLAY_ACTION_LIKE = 2001;
    public static final int ORATOR_PLAY_ACTION_DELETE = 2002;
    /**
     * 录制口才相关
     */
    public static final int XES_AI_MP3_QUALITY = 7;
    public static final int XES_AI_AUDIO_TATE = 16000;
    public static final int XES_AI_AUDIO_BITRATE = 128;
    /**
     * 预置资源的文件名
     */
    public static final String ORATOR_FILE_FLAG = "orator";
    public static final String ORATOR_FILE_SO_FLAG = "so";
    public static final String ORATOR_FILE_FACE_FLAG = "faceprop";
    public static final String ORATOR_FILE_THEME_FLAG = "themeprop";
    public static final String ORATOR_FILE_AQIU_FRAME_FLAG = "aqiu_frame";
    public static final String ORATOR_FILE_AQIU_AUDIO_FLAG = "audio_aqiu";
    /**
     * OratorFileUtils hashes this value with MD5 to name the preload folder holding the face
     * model, instead of using it directly as a folder name.
     */
    public static final String ORATOR_FILE_BASE_RES_FLAG = "base_resource";
    public static final String ORATOR_RESOURCE_FACE_MODEL = "face_model";

    /**
     * 口才录制行为id
     */
    public static final String ORATOR_AQIU_BEHAVIOR_ID_WATCH3_UNRECORDED = "2";
    public static final String ORATOR_AQIU_BEHAVIOR_ID_WATCH3_RECORDED = "3";
    //已录制
    public static final String ORATOR_AQIU_BEHAVIOR_ID_RECORDED = "1";
    //完整观看
    public static final String ORATOR_AQIU_BEHAVIOR_ID_WATCH10 = "4";

    public static final String ORATOR_HAS_SHOWN_CERTIFICATION_TIP = "HAS_SHOWN_CERTIFICATION_TIP";


    /**
     * Request codes 1002 to 1006 differ from each other, so a single onActivityResult can tell
     * these launches apart.
     */
    public static final int START_ACTIVITY_CODE_PICK_VIDEO = 1002;
    public static final int START_ACTIVITY_CODE_PREVIEW = 1003;
    public static final int START_ACTIVITY_CODE_TASK2PLAY = 1004;
    public static final int START_ACTIVITY_CODE_VIDEO2PLAY = 1005;

    public static final int START_ACTIVITY_CODE_2SAMPLE_AUTO_CLOSE = 1006;

    public static final String ORATOR_HAS_SHOWN_LISTEN_AUDIO_TIPS = "orator_has_shown_listen_audio_tips";
    public static final String INTENT_TYPE_VIDEO = "video/mp4";
    /**
     * getSaveVideoDirectory creates this folder under the public Movies directory on first use.
     */
    public static final String ORATOR_DOWNLOAD_VIDEO_FILE_NAME = "OrationVideo"; // 下载的视频保存的位置
    /**
     * 阿里云录制音频采样率
     */
    public static final int ALIYUN_AUDIO_RATE = 44100;
    public static final int ALIYUN_CHANNEL_CONFIG = 1;

    /**
     * 视频上传时状态
     */
    public static final int UPLOAD_VIDEO_STATE_PROCESSING = 0x01;
    public static final int UPLOAD_VIDEO_STATE_UPLOADING = 0x02;
    public static final int UPLOAD_VIDEO_STATE_SUBMITTING = 0x03;
    public static final int UPLOAD_VIDEO_STATE_MARKING = 0x04;

    /**
     * 视频来源
     */
    public static final String UPLOAD_VIDEO_TYPE_RECORD = "RECORD";
    public static final String UPLOAD_VIDEO_TYPE_GALLERY = "GALLERY";

    /**
     * 口才上传视频文件标识
     */
    public static final String UPLOAD_FILE_ID_IMG = "img_url";//封面
    public static final String UPLOAD_FILE_ID_VIDEO = "video_url";//视频文件
    public static final String UPLOAD_FILE_ID_AUDIO = "voice_url";//音频文件
}
