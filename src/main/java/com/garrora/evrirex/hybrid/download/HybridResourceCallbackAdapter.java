/*
 * Turns download and unzip callbacks for one app id into paired start/end event points and
 * statistics records. start opens both a DOWNLOAD and a combined DOWNLOAD_UNZIP event; complete or
 * error closes DOWNLOAD, and DOWNLOAD_UNZIP is closed by error or by zipFinish. Durations are
 * measured from timestamps stored in start and zipStart, so those callbacks must arrive first for
 * the elapsed times to mean anything.
 */
package com.garrora.evrirex.hybrid.download;

import com.garrora.evrirex.hybrid.api.download.TalDownloadCallback;
import com.garrora.evrirex.hybrid.api.log.event.TalEventType;
import com.garrora.evrirex.hybrid.api.log.statistics.TalStaticsUnzipData;
import com.garrora.evrirex.hybrid.api.log.statistics.TalStaticsZipDownloadData;
import com.garrora.evrirex.hybrid.config.HybridConstants;
import com.garrora.evrirex.hybrid.download.zip.HybridZipCallback;
import com.garrora.evrirex.hybrid.log.HybridEventHelper;
import com.garrora.evrirex.hybrid.log.HybridLogManager;
import com.garrora.evrirex.hybrid.statiatics.HybridStatistics;

public class HybridResourceCallbackAdapter implements TalDownloadCallback, HybridZipCallback {

    private String mAppId;
    /**
     * Saved in start so that the statistics written later by complete or error carry the URL the
     * download began with.
     */
    private String mDownLoadUrl;
    /**
     * Epoch milliseconds taken in start; complete and error subtract it from the current time.
     */
    private long mDownLoadStartTime;
    /**
     * Set in zipStart and used by zipFinish, e.g. a start at 10000 ms and a finish at 10350 ms
     * records 350.
     */
    private long mUnZipStartTime;

    protected HybridResourceCallbackAdapter(String appId) {
        mAppId = appId;
    }

    //下载开始
    @Override
    public void start(String url) {
        mDownLoadUrl = url;
        mDownLoadStartTime = System.currentTimeMillis();
        HybridEventHelper.start(TalEventType.DOWNLOAD_UNZIP, mAppId);
        HybridEventHelper.start(TalEventType.DOWNLOAD, mAppId);
        HybridLogManager.i("resource downLoad start,appId" + mAppId + ";url:" + url);
    }

    // 下载进度，暂不处理
    @Override
    public void progress(long contentLength, long bytesRead) {

    }

    // 下载完成
    @Override
    public void complete(String url, String path) {
        HybridEventHelper.end(TalEventType.DOWNLOAD, "success", mAppId);
        long currentTime = System.currentTimeMillis();
        staticDownLoadData(mAppId, mDownLoadUrl, currentTime - mDownLoadStartTime, "success", "");
    }

    // 下载异常
    @Override
    public void error(Throwable throwable) {
        // Both events are ended before the null check, so a null throwable still closes them but
        // writes no log line or statistics record.
        HybridEventHelper.end(TalEventType.DOWNLOAD, "error", mAppId);
        HybridEventHelper.end(TalEventType.DOWNLOAD_UNZIP, "download_error", mAppId);
        if (throwable == null) {
            return;
        }
        HybridLogManager.i("resource downLoad error,appId:" + mAppId + ";msg:" + throwable.getMessage());

        long currentTime = System.currentTimeMillis();
        staticDownLoadData(mAppId, mDownLoadUrl, currentTime - mDownLoadStartTime, "fail", throwable.getMessage());
    }


    //md5校验失败
    public void md5CheckFail(String filePath) {
        // Records the check failure as an unzip entry with zero time and md5 result fail; it ends
        // no events.
        staticUpZipData(mAppId, filePath, 0, "fail", "");

    }

    /**
     * 解压相关回调
     */

    //解压开始
    @Override
    public void zipStart(String filePath) {
        mUnZipStartTime = System.currentTimeMillis();
        HybridEventHelper.start(TalEventType.UNZIP, mAppId);
    }

    //解压完成
    @Override
    public void zipFinish(boolean success, String filePath) {
        // Success and failure both arrive through this one callback, with the combined event
        // ending as success or zip_error.
        HybridEventHelper.end(TalEventType.UNZIP, success ? "success" : "error", mAppId);
        HybridEventHelper.end(TalEventType.DOWNLOAD_UNZIP, success ? "success" : "zip_error", mAppId);
        HybridLogManager.i("resource downLoad finish,appId:" + mAppId);
        long currentTime = System.currentTimeMillis();
        // The md5 field is written as success here and the final status follows the success flag.
        staticUpZipData(mAppId, filePath, currentTime - mUnZipStartTime, "success", success ? "success" : "fail");
    }


    /**
     * @param appIdStr             appId
     * @param zipUrl               资料连接
     * @param downloadTime         下载时间
     * @param downloadResultInfo:  下载结果 success fail
     * @param downloadErrorMessage 如果失败 失败原因
     */
    private void staticDownLoadData(String appIdStr, String zipUrl, long downloadTime, String downloadResultInfo, String downloadErrorMessage) {
        // Fills a download record, stamps it with the SDK version and hands it to
        // HybridStatistics.
        TalStaticsZipDownloadData zipDownloadData = new TalStaticsZipDownloadData();
        zipDownloadData.chp_app_id = appIdStr;
        zipDownloadData.chp_resource_zip = zipUrl;
        zipDownloadData.chp_zip_time_ms = downloadTime;
        zipDownloadData.chp_status = downloadResultInfo;
        zipDownloadData.chp_error_msg = downloadErrorMessage;
        zipDownloadData.chp_version = HybridConstants.SDK_VERSION;
        HybridStatistics.postZipDownLoadData(zipDownloadData);
    }

    /**
     * @param appIdStr          appId
     * @param unZipFileName     文件名
     * @param unZipTime         解压时间，如果md5校验是失败 则为0
     * @param unZipMd5AndResult ： zip 包 md5比对信息  success fail
     * @param unZipResult       : 最终是否解压成功 success fail
     */
    public void staticUpZipData(String appIdStr, String unZipFileName, long unZipTime, String unZipMd5AndResult, String unZipResult) {
        TalStaticsUnzipData unzipData = new TalStaticsUnzipData();
        unzipData.chp_app_id = appIdStr;
        unzipData.chp_unzip_filename = unZipFileName;
        unzipData.chp_unzip_time_ms = unZipTime;
        unzipData.chp_md5_judge = unZipMd5AndResult;
        unzipData.chp_status = unZipResult;
        unzipData.chp_version = HybridConstants.SDK_VERSION;
        HybridStatistics.postUnZipData(unzipData);
    }

}
