package com.evrirex.base.live.rtc.constants;

/**
 * description 错误码
 */
public class ErrorCode {

    /**
     * 非法参数
     */
    public static int ERROR_ILLEGAL_ARGUMENT = -100001;

    /**
     * 缺失token 初始化失败
     */
    public static int ERROR_INIT_WITH_TOKEN_FAIL = -100002;

    /**
     * 存在了不可控的房间
     */
    public static int ERROR_EXIST_UNCONTROLLABLE_ROOM = -5;

    /**
     * 房间已存在
     */
    public static int CODE_ROOM_EXISTED = -10;
}
