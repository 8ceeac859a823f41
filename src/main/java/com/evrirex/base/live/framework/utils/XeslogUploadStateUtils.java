/*
 * Converts the PzcenterBll configuration entry keyed "logUploadState" into an int through
 * XesConvertUtils.tryParseInt, reading it again on every call.
 */
package com.evrirex.base.live.framework.utils;

import com.evrirex.common.business.PzcenterBll;
import com.evrirex.lib.frameutils.string.XesConvertUtils;

/**
 * 日志上传状态
 */
public class XeslogUploadStateUtils {

    /**
     * 获取日志上传状态配置，解析失败时为 0
     */
    public static int getLogUploadState() {
        return XesConvertUtils.tryParseInt(PzcenterBll.getInstance().getConfigure("logUploadState"), 0);
    }
}
