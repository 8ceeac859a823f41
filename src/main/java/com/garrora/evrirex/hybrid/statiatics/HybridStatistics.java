/*
 * Each post method writes its record to the log through HybridLogManager.st, as JSON after a
 * prefix ("req", "download" or "unzip"), then hands the same object to the registered statistics
 * callback; with no callback only the log line is written.
 */
package com.garrora.evrirex.hybrid.statiatics;

import com.garrora.evrirex.hybrid.api.log.statistics.TalSTCallback;
import com.garrora.evrirex.hybrid.api.log.statistics.TalStaticsReqData;
import com.garrora.evrirex.hybrid.api.log.statistics.TalStaticsUnzipData;
import com.garrora.evrirex.hybrid.api.log.statistics.TalStaticsZipDownloadData;
import com.garrora.evrirex.hybrid.log.HybridLogManager;
import com.garrora.evrirex.hybrid.utils.HybridGsonUtils;

/**
 * Hands the SDK's statistics records to the app's statistics callback and the local log file.
 */
public class HybridStatistics {

    public static void postReqData(TalStaticsReqData data) {
        HybridLogManager.st("req " + HybridGsonUtils.toJson(data));
        // The callback is looked up for every record, so one registered later is used from the
        // next record on.
        TalSTCallback callback = HybridLogManager.getSTCallback();
        if (callback != null) {
            callback.onReqData(data);
        }
    }

    public static void postZipDownLoadData(TalStaticsZipDownloadData data) {
        HybridLogManager.st("download " + HybridGsonUtils.toJson(data));
        TalSTCallback callback = HybridLogManager.getSTCallback();
        if (callback != null) {
            callback.onZipDownloadData(data);
        }
    }

    public static void postUnZipData(TalStaticsUnzipData data) {
        HybridLogManager.st("unzip " + HybridGsonUtils.toJson(data));
        TalSTCallback callback = HybridLogManager.getSTCallback();
        if (callback != null) {
            callback.onUnzipData(data);
        }
    }
}
