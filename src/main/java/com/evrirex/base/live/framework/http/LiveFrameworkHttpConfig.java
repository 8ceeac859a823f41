/*
 * Defines three integer codes that tell network error kinds apart: error, fail and null.
 */
package com.evrirex.base.live.framework.http;

public class LiveFrameworkHttpConfig {
    /**
     * 网络错误类型 error
     */
    public static final int HTTP_ERROR_ERROR = 1;
    /**
     * 网络错误类型 fail
     */
    public static final int HTTP_ERROR_FAIL = 2;
    /**
     * 网络错误类型 null
     */
    public static final int HTTP_ERROR_NULL = 3;
}
