package com.garrora.evrirex.hybrid.api.log.statistics;

/**
 * Statistics of one config request.
 */
public class TalStaticsReqData {
    public String chp_config_url;
    public long chp_config_time_ms;
    /** "success" or "fail". */
    public String chp_status;
    public String chp_config_msg;
    public String chp_config_error_code;
    public String chp_config_param;
    public String chp_version;
}
