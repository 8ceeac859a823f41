package com.evrirex.parentsmeeting.modules.livebusiness.configs;

/**
 * Three error types, 1 to 3; the fields are not final and can be reassigned.
 */
public class LiveHttpConfig {

    /** fail 心跳类型：1 */
    public static int HTTP_ERROR_ERROR = 1;
    /** fail_retry 心跳类型：2 */
    public static int HTTP_ERROR_FAIL = 2;
    /** failEnd 心跳类型：3 */
    public static int HTTP_ERROR_NULL = 3;

}
