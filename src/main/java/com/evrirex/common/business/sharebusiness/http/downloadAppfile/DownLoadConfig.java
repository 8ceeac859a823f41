/*
 * Holds the URLs for file and module download queries. Most are built by appending a path to
 * baseUrl, which is read from AppHostInfo when the class is first loaded.
 */
package com.evrirex.common.business.sharebusiness.http.downloadAppfile;

import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.framework.config.AppHostInfo;

public class DownLoadConfig {

    /**
     * Must stay above the fields that concatenate it. Static initializers run in textual order, so
     * if it came later those URLs would start with "null". Changing baseUrl afterwards does not
     * rebuild the derived URLs.
     */
    public static String baseUrl = AppHostInfo.getHostMonitorProperty();
    /**
     * 单文件压缩包管理
     */
    public static String URL_DOWNLOAD_FILE_LIST = AppConfig.HOST_MAIN_STANDARD + "/appbaseapi/v1/app/download/list";

    /**
     * 下载单文件 以及获取文件这些信息
     */
    public static String URL_DOWNLOAD_FILE = baseUrl + "/getDownloadFileInfo";

    /**
     * 下载单文件 以及获取文件这些信息
     */
    public static String URL_DOWNLOAD_FILE_2 = baseUrl + "/getDownloadFileInfo";

    /**
     * 模块文件信息
     */
    public static String URL_MODULE_INFO = baseUrl + "/getModuleInfo";

    /**
     * 模块列表
     */
    public static String URL_MODULE_LIST_INFO = baseUrl + "/getModuleList";

}
