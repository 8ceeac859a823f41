/*
 * Integer codes for speech assessment failures: timeouts, empty text or audio, network and
 * websocket faults, session and parse errors, a busy decoder and an invalid audio format.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.config;

/**
 * DECODER_RETURN_TIME_OUT and DECODER_RETURN_TIMEOUT share the value 1200. Both EMPTY_AUDIO (1102)
 * and EMPTY_AUDIO_ERROR_CODE (1151) describe empty audio. Compare against the received value
 * rather than assuming one name per code.
 */
public class AiErrorCode {


    /**
     * 解码超时
     */
    public static final int DECODER_RETURN_TIME_OUT = 1200;

    /**
     * 空串错误码
     */
    public static final int EMPTY_STRING = 1101;

    /**
     * 空音频错误码
     */
    public static final int EMPTY_AUDIO = 1102;

    /**
     * 本地获取评测结果超时
     */
    public static final int LOCAL_GET_EVALUATION_RESULT_TIMEOUT = 1105;

    /**
     * 空音频错误码
     */
    public static final int EMPTY_AUDIO_ERROR_CODE = 1151;

    /**
     * session不存在
     */
    public static final int SESSION_ERROR = 1152;

    /**
     * 消息解析异常
     */
    public static final int MESSAGE_PARSE_ERROR = 1153;

    /**
     * 解码异常
     */
    public static final int DECODER_EXCEPTION_ERROR = 1154;

    /**
     * 网络异常断开
     */
    public static final int NETWORK_ABNORMAL_DISCONNECTION = 1155;

    /**
     * websocket连接超时
     */
    public static final int WEBSOCKET_TIME_OUT = 1131;

    /**
     * 网络异常
     */
    public static final int NETWORK_FAIL = 1132;

    /**
     * websocket连接被拒绝
     */
    public static final int WEBSOCKET_CONN_REFUSE = 1133;

    /**
     * 评测过程中发生本地连接断开错误码
     */
    public static final int LOCAL_DISCONNECTION = 1134;
    /**
     * 评测请求的音频格式不合法
     */
    public static final int AUDIO_FORMAT_ERROR = 1300;

    /**
     * 解析当前繁忙
     */
    public static final int DECODER_IS_CURRENTLY_BUSY = 1210;

    /**
     * 解析超时
     */
    public static final int DECODER_RETURN_TIMEOUT = 1200;

}
