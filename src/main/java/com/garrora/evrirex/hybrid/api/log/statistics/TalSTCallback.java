package com.garrora.evrirex.hybrid.api.log.statistics;

/**
 * Receives the SDK's statistics records.
 */
public interface TalSTCallback {

    void onReqData(TalStaticsReqData data);

    void onZipDownloadData(TalStaticsZipDownloadData data);

    void onUnzipData(TalStaticsUnzipData data);
}
