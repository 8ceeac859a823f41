/*
 * Integer result codes for the speech components. The 11xx values cover authorization, recording,
 * engine, serialization and network failures, 13xx covers mute conditions and 14xx covers
 * evaluation outcomes.
 */
package com.garrora.speechonline.speechrecognizer;

public class ResultOnlineCode {
    public static final int NO_AUTH_SDK = 1100;          // 没有认证过
    public static final int NO_AUTHORITY = 1101;         // 没有权限
    public static final int INIT_RECORD_ERROR = 1102;    // 录音初始化失败
    public static final int PLAY_RECORD_FAIL = 1103;  // 播放录音失败
    public static final int STOP_RECORD = 1104;          // 停止录音
    public static final int SPEECH_RECORD_FAIL = 1105;   //无声音频
    public static final int SPEECH_CONTENT_EMPTY = 1106; // 文本信息为空
    public static final int SPEECH_START_FILE = 1107; // 临时音频文件启动识别
    public static final int SPEECH_START_ERROR = 1108; // 临时音频文件启动识别--文件不存在
    /**
     * This is the only negative value here, so a sign test alone separates cancellation from every
     * other code listed.
     */
    public static final int SPEECH_CANCLE = -1109; // 取消测评
    public static final int SPEECH_UNSUPPORT = 1110; // 引擎不支持
    public static final int SPPECH_OFFLINE_FAIL = 1111;//离线评测出错
    public static final int SPPECH_OFFLINE_INIT = 1112;//离线评测引擎没有初始化
    public static final int SPPECH_OFFLINE_LANGUAGE_WRONG = 1113;//离线引擎语种不支持
    public static final int PARCEL_FAIL = 1114; //序列话对象时出现问题
    public static final int WEBSOCKET_TIME_OUT = 1131; // 网络超时
    public static final int NETWORK_FAIL = 1132; // 网络识别失败
    public static final int WEBSOCKET_CONN_REFUSE = 1133; // 用户连接失败
    public static final int SPEECH_HTTP_RECOGNITION_ERROR = 1134; // 用户连接失败
    /**
     * Has the same value as SPEECH_HTTP_RECOGNITION_ERROR, so a received 1134 cannot tell the two
     * apart, and the two constants cannot both be case labels in one switch.
     */
    public static final int LOCAL_DISCONNECTION= SPEECH_HTTP_RECOGNITION_ERROR; // 用户连接失败
    public static final int SPEECH_HTTP_RECOGNITION_RESULT_ERROR = 1135; // 业务识别失败
    public static final int NETWORK_ABNORMAL_DISCONNECTION = 1155;//网络异常或断开了

    public static final int OTHER_FAIL = 1199;   // 其他错误

    public static final int MUTE = 1300;  // 静音了
    public static final int MUTE_AUDIO = 1302;  // 音频静音了

    public static final int SPEECH_EVALUATOR_SWITCH = 1401;   // 封闭集切换开放集
    public static final int SPEECH_EVALUATOR_ERROR = 1402; // 评测失败
}
