/*
 * Integer result and error codes for speech evaluation, mostly between 1101 and 1199, with silence
 * codes 1300 and 1302 and one negative code, -1109 for cancellation, plus getDefaultDesc, which
 * turns a code into a Chinese message.
 */
package com.garrora.speech.speechrecognizer;

public class ResultCode {
    /***
     *没有权限
     */
    public static final int NO_AUTHORITY = 1101;
    /***
     * 录音初始化失败
     */
    public static final int INIT_RECORD_ERROR = 1102;
    /***
     * 录音回放失败
     */
    public static final int PLAY_RECORD_FAIL = 1103;
    /***
     * 停止录音失败
     */
    public static final int STOP_RECORD = 1104;
    /***
     * 录音失败
     */
    public static final int SPEECH_RECORD_FAIL = 1105;
    /***
     * 测评内容为空
     */
    public static final int SPEECH_CONTENT_EMPTY = 1106;
    /***
     * 文件播放失败
     */
    public static final int SPEECH_START_FILE = 1107;
    /***
     * 开始评测失败
     */
    public static final int SPEECH_START_ERROR = 1108;

    /***
     * 取消测评
     */

    public static final int SPEECH_CANCLE = -1109;

    /***
     * 不支持该评测类型
     */
    public static final int SPEECH_UNSUPPORT = 1110;

    public static final int SPPECH_OFFLINE_FAIL = 1111;
    public static final int SPPECH_OFFLINE_INIT = 1112;
    public static final int SPPECH_OFFLINE_LANGUAGE_WRONG = 1113;
    public static final int PARCEL_FAIL = 1114;

    /**
     * Network and socket failures occupy 1131 to 1133, below the catch-all OTHER_FAIL at 1199.
     */
    public static final int NETWORK_FAIL = 1132;
    public static final int WEBSOCKET_CONN_REFUSE = 1133;
    public static final int WEBSOCKET_TIME_OUT = 1131;
    public static final int OTHER_FAIL = 1199;


    public static final int MUTE = 1300;
    public static final int MUTE_AUDIO = 1302;

    /**
     * Eight codes get their own text, MUTE and MUTE_AUDIO sharing one; any other number, including
     * the cancel code -1109 and unknown values, returns the generic failure message, e.g.
     * SPPECH_OFFLINE_FAIL (1111) gets the generic one.
     */
    public static String getDefaultDesc(int errorNo) {
        switch (errorNo) {
            case NO_AUTHORITY:
                return "没有权限";
            case SPEECH_CONTENT_EMPTY:
                return "测评内容为空";
            case SPEECH_UNSUPPORT:
                return "不支持的评测内容";
            case MUTE:
            case MUTE_AUDIO:
                return "没有声音";
            case WEBSOCKET_TIME_OUT:
                return "网络连接超时";
            case WEBSOCKET_CONN_REFUSE:
                return "连接被拒绝";
            case NETWORK_FAIL:
                return "网络连接失败";
            default:
                return "评测失败";
        }
    }
}
