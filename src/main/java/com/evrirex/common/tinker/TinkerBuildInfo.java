/*
 * Copies build values from AppConfig into mutable static fields and derives the local patch file
 * path from the app's internal data directory and the tinker id.
 */
package com.evrirex.common.tinker;

import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.frameutils.file.XesPathUtils;
import com.evrirex.lib.framework.are.ContextManager;

/**
 * 生成补丁需要基准包 基本信息配置文件
 */
public class TinkerBuildInfo {
    public static boolean DEBUG = AppConfig.DEBUG;
    public static String TINKER_ID = AppConfig.TINKER_ID;
    public static String PLATFORM = AppConfig.PLATFORM;

    /**
     * Evaluated once during class initialization, so reassigning TINKER_ID later does not change
     * this path.
     */
    public static String PATCH_DIR = XesPathUtils.getInternalAppDataPath(ContextManager.getContext()) + "/tinker/"+TINKER_ID+"/patch_signed_7zip.apk";
}
