package com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechassess;

/**
 * Error codes for the speech assessment flow. DECODER_RETURN_TIME_OUT and DECODER_RETURN_TIMEOUT
 * are both 1200, so either name matches the same code.
 */
public class AiErrorCode {

    public static final int EMPTY_AUDIO = 1102; //1102 Result is nul
    public static final int EMPTY_STRING = 1101; //1101 The return result to initiate the request is an empty string
    public static final int DECODER_EXCEPTION_ERROR = 1154;
    public static final int WEBSOCKET_TIME_OUT = 1131; //websocket超时
    public static final int WEBSOCKET_CONN_REFUSE = 1133; //WebSocket连接不上
    public static final int LOCAL_DISCONNECTION = 1134;//本地webSocket断连中
    public static final int NETWORK_FAIL = 1132;//网络连接失败
    /**
     * This is the only code here that the comment marks as raised locally rather than returned by
     * the service.
     */
    public static final int LOCAL_GET_EVALUATION_RESULT_TIMEOUT = 1105;//本地自己出的错误码,获取测评结果失败
    public static final int MESSAGE_PARSE_ERROR = 1153;//MESSAGE解析失败
    public static final int SESSION_ERROR = 1152;//Session错误
    public static final int EMPTY_AUDIO_ERROR_CODE = 1151;//音频数据为空
    public static final int DECODER_RETURN_TIME_OUT = 1200;//语音引擎返回超时
    /**
     * 解析器繁忙中，客观语句繁忙
     */
    public static final int DECODER_IS_CURRENTLY_BUSY = 1210;
    /**
     * 语音引擎返回超时
     */
    public static final int DECODER_RETURN_TIMEOUT = 1200;
    public static final int AUDIO_FORMAT_ERROR = 1300;//请求音频格式解析异常
    public static final int NETWORK_ABNORMAL_DISCONNECTION = 1155;//网络异常断开

}
