package com.garrora.evrirex.hybrid.api.log.statistics;

/**
 * Statistics of one package unzip.
 */
public class TalStaticsUnzipData {
    public String chp_app_id;
    public String chp_unzip_filename;
    public long chp_unzip_time_ms;
    /** Whether the package's checksum matched: "success" or "fail". */
    public String chp_md5_judge;
    public String chp_status;
    public String chp_version;
}
