/*
 * Constants: TAG labels each DownloadLogReporter debug log, and SP_EXTRA is a fixed string prefix.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload;

public class YwDownloadConfig {

    public static final String TAG = "YNetDownload";

    public static final String SP_EXTRA = "ynet_download_metedata_";

}
