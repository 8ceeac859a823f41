/*
 * Holds the request for fetching an RTC token, which GroupClassHttpManager.getRtcToken turns into
 * a JSON string and posts with a retry policy chosen by the caller. It carries plan, business and
 * pk ids plus app version and system name strings, with no defaults or checks.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.entity;

public class RtcTokenParams {
    private int planId;// ": 12530100,
    private String psId;
    private int bizId;// ": 1102001,
    /**
     * pkId is long, unlike planId and bizId, matching the long pkId in GetSpeechInfoParams rather
     * than the int one in ReportSpeakParams.
     */
    private long pkId;// ": 2000007490,
    private String appVersionNumber;// ": "1.0.1",
    private String systemName;// ": "Andriod"

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public String getPsId() {
        return psId;
    }

    public void setPsId(String psId) {
        this.psId = psId;
    }

    public int getBizId() {
        return bizId;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public long getPkId() {
        return pkId;
    }

    public void setPkId(long pkId) {
        this.pkId = pkId;
    }

    public String getAppVersionNumber() {
        return appVersionNumber;
    }

    public void setAppVersionNumber(String appVersionNumber) {
        this.appVersionNumber = appVersionNumber;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }
}
