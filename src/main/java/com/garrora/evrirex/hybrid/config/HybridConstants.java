/*
 * Shared constants: local file and preference names, the SDK version reported in statistics,
 * relative request paths for single, batch and preload config requests, and cache-update action
 * names.
 */
package com.garrora.evrirex.hybrid.config;

public class HybridConstants {
    //资源文件夹名字
    public final static String HYBRID_RESOURCE_PARENT_FILE_NAME = "talHybrid";
    //日志文件名
    public final static String HYBRID_LOG_FILE_NAME = "talHyLog";
    //日志文件名
    public final static String HYBRID_LOCAL_LOG = "hybridLog.txt";
    //储存在本地的配置项
    public final static String HYBRID_LOCAL_APPID_MAP = "hybridAppIdMap";
    public final static String HYBRID_LOCAL_UPDATE_MAP = "hybridUpdateMap";
    public final static String HYBRID_LOCAL_H5_INFO_FILE_NAME = "hybridLocalInfo";
    /**
     * Copied into every download and unzip statistics record and returned by
     * TalHybrid.getSDKVersion.
     */
    public final static String SDK_VERSION = "1.0.19";
    /**
     * ================================
     * ================请求地址接口=========================
     * ==============================
     */
    //请求单个APP信息
    public final static String HYBRID_OPEN_WEB_REQ_URL = "/program/getAppConfig";
    //请求批量APP信息
    public final static String HYBRID_REQ_URL_LIST = "/program/getAppConfigList";
    //预先拉取数据
    public final static String HYBRID_ENTER_REQ_URL = "/program/preloadAppConfigs";

    /**
     * 缓存更新行为
     */
    public final static String ACTION_LOAD = "load";
    public final static String ACTION_DELETE = "delete";
    public final static String ACTION_PATCH = "patch";

}
